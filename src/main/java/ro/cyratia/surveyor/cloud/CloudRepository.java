/*
 * Wraps the Retrofit CloudService with one method per server action: each builds a JSON request as
 * a string, enqueues the call and reports the outcome to a ResponseListener. The constructor
 * builds the Retrofit client with a scalars converter so bodies travel as raw strings, and reads
 * the license key once from LocalPreferences. Five of the eight request methods embed that key.
 * Every call is asynchronous, so results reach the listener after the method has returned, with
 * success false and the throwable's message on a transport failure. Callers parse the returned
 * body themselves.
 */
package ro.cyratia.surveyor.cloud;

import android.os.Build;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.data.Project;

public class CloudRepository {

    /**
     * Root of the server; API_URL appends the api/ path, and Retrofit resolves the relative
     * endpoint names in CloudService against the base URL, which is why it ends with a slash.
     */
    public static final String UPDATE_URL = "https://service.example/";
    public static final String API_URL = UPDATE_URL + "api/";
    private final CloudService service;
    /**
     * Captured once in the constructor, so a license saved later in LocalPreferences is not seen
     * by an existing instance.
     */
    private final String licenseKey;

    /**
     * Receives the success flag and either the response body or, on a transport failure, the
     * throwable's message; either string can be null.
     */
    public interface ResponseListener {
        void onResponse(boolean success, String response);
    }
    public CloudRepository() {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        if(Build.VERSION.SDK_INT==23)
            retrofitBuilder.client(UnsafeOkHttpClient.getUnsafeOkHttpClient());
        // When the system property surveyor.api is set, its value replaces API_URL as the base
        // URL; otherwise API_URL is used.
        Retrofit retrofit = retrofitBuilder.baseUrl(System.getProperty("surveyor.api", API_URL))
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        service = retrofit.create(CloudService.class);

        LocalPreferences localPreferences = new LocalPreferences();
        licenseKey = localPreferences.getLicense();
    }

    /**
     * Sends credentials, device and stored license. Success is Retrofit's HTTP success flag; on a
     * non-2xx reply body() is null, so the listener then gets false with a null string.
     */
    public void authenticate(String userName, String password, String device, ResponseListener listener) {
        // Create a JSON object with the parameters
        JSONObject authRequest = new JSONObject();
        try {
            authRequest.put("userName", userName);
            authRequest.put("password", password);
            authRequest.put("device", device);
            authRequest.put("license", licenseKey);
        } catch (JSONException e) {
            // On a JSON error the request is still sent with whatever fields were added before the
            // failure.
            e.printStackTrace();
        }

        Call<String> call = service.getAuth(authRequest.toString());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // A null listener is allowed: the call still runs and its result is dropped.
                if (listener != null)
                    listener.onResponse(response.isSuccessful(), response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                if (listener != null)
                    listener.onResponse(false, t.getMessage());
            }
        });
    }

    /**
     * Posts to the updates endpoint with no body and no license; success and body are reported the
     * same way as in authenticate.
     */
    public void checkUpdates( ResponseListener listener) {

        Call<String> call = service.getUpdates();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (listener != null)
                    listener.onResponse(response.isSuccessful(), response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                if (listener != null)
                    listener.onResponse(false, t.getMessage());
            }
        });
    }

    /**
     * Here any HTTP reply counts as success, so a non-2xx status gives true with a null body; only
     * a transport failure reports false. The userHash argument travels in the userName field.
     */
    public void getLicenseInfo(String userHash, ResponseListener listener) {
        JSONObject licenseInfoRequest = new JSONObject();
        try {
            licenseInfoRequest.put("license", licenseKey);
            licenseInfoRequest.put("userName", userHash);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<String> call = service.getLicenseInfo(licenseInfoRequest.toString());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (listener != null)
                    listener.onResponse(true, response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                if (listener != null)
                    listener.onResponse(false, t.getMessage());
            }
        });
    }

    /**
     * If building the JSON fails, the method returns before any request is made and the listener
     * is never called.
     */
    public void sendSignupInfo(String fullName, String userName, String password, String phone, ResponseListener listener) {
        JSONObject licenseRequest = new JSONObject();
        try {
            licenseRequest.put("fullName", fullName);
            licenseRequest.put("userName", userName);
            licenseRequest.put("password", password);
            licenseRequest.put("phone", phone);
            licenseRequest.put("license", licenseKey);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Call<String> call = service.putSignup(licenseRequest.toString());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (listener != null)
                    listener.onResponse(response.isSuccessful(), response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                if (listener != null)
                    listener.onResponse(false, t.getMessage());
            }
        });
    }

    /**
     * Sends only the user name, without the license key; a JSON error returns early without
     * calling the listener.
     */
    public void sendResetPassword(String userName, ResponseListener listener) {
        JSONObject licenseRequest = new JSONObject();
        try {
            licenseRequest.put("userName", userName);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Call<String> call = service.putPasswordReset(licenseRequest.toString());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (listener != null)
                    listener.onResponse(response.isSuccessful(), response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                if (listener != null)
                    listener.onResponse(false, t.getMessage());
            }
        });
    }

    /**
     * Sends the fingerprints as a JSON array together with action list and the license. The server
     * gets uploads and downloads at the same endpoint and tells them apart by the action field.
     */
    public void getProjectList(String[] fingerPrint, ResponseListener listener) {
        JSONObject projectRequest = new JSONObject();
        try {
            JSONArray jsonFingerprints = new JSONArray(fingerPrint);
            projectRequest.put("fingerprint", jsonFingerprints);
            projectRequest.put("action", "list");
            projectRequest.put("license", licenseKey);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Call<String> call = service.accessProjects(projectRequest.toString());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (listener != null)
                    listener.onResponse(response.isSuccessful(), response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                if (listener != null)
                    listener.onResponse(false, t.getMessage());
            }
        });
    }

    /**
     * Sends the project's identifying fields with the already encrypted content under
     * contentEncrypted; no license field is added. listener must not be null, since both callbacks
     * call it without a check.
     */
    public void uploadProject(String encrypted, Project project, ResponseListener listener) {
        JSONObject cloudProjectRequest = new JSONObject();
        try {
            cloudProjectRequest.put("action", "upload");
            cloudProjectRequest.put("userFingerprint", project.getUserFingerprint());
            cloudProjectRequest.put("projectFingerprint", project.getProjectFingerprint());
            cloudProjectRequest.put("timestamp", project.getTimestamp());
            cloudProjectRequest.put("name", project.getName());
            cloudProjectRequest.put("content", null);
            cloudProjectRequest.put("contentEncrypted", encrypted);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // putProject posts to projects.php, the same endpoint as accessProjects; here the action
        // field is upload.
        Call<String> call = service.putProject(cloudProjectRequest.toString());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                listener.onResponse(response.isSuccessful(), response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                listener.onResponse(false, t.getMessage());
            }
        });
    }

    /**
     * Requests one project by user and project fingerprint with action download; as in
     * uploadProject, listener must be non-null.
     */
    public void downloadProject(String userFingerprint, String projectFingerprint, ResponseListener listener) {
        JSONObject cloudProjectRequest = new JSONObject();
        try {
            cloudProjectRequest.put("projectFingerprint", projectFingerprint);
            cloudProjectRequest.put("userFingerprint", userFingerprint);
            cloudProjectRequest.put("action", "download");
            cloudProjectRequest.put("license", licenseKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<String> call = service.accessProjects(cloudProjectRequest.toString());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                listener.onResponse(response.isSuccessful(), response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                listener.onResponse(false, t.getMessage());
            }
        });
    }
}
