/*
 * Declares the server endpoints as Retrofit POST calls, each taking and returning a raw string
 * relative to the base URL. putProject and accessProjects share projects.php, and getUpdates sends
 * no body.
 */
package ro.cyratia.surveyor.cloud;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CloudService {
    @POST("auth.php")
    Call<String> getAuth(@Body String body);

    @POST("updates.php")
    Call<String> getUpdates();

    @POST("projects.php")
    Call<String> putProject(@Body String project);

    @POST("license.php")
    Call<String> getLicenseInfo(@Body String body);

    @POST("signup.php")
    Call<String> putSignup(@Body String body);

    @POST("reset-password.php")
    Call<String> putPasswordReset(@Body String body);

    @POST("projects.php")
    Call<String> accessProjects(@Body String body);
}
