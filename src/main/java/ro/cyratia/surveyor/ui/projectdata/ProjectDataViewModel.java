/*
 * Holds state shared by the project data screens: a repository for the active project, the latest
 * stored version of that project, and the list filter text. The constructor registers a permanent
 * observer on the project and onCleared removes it; getProject returns whatever that observer last
 * received. Record inserts and updates also stamp the project with the current time and write it
 * back.
 */
package ro.cyratia.surveyor.ui.projectdata;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.List;

import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.data.Project;
import ro.cyratia.surveyor.data.ProjectGeometry;
import ro.cyratia.surveyor.data.ProjectRepository;

/**
 * Shared per activity. The repository is bound to the active project as read at construction.
 */
public class ProjectDataViewModel extends AndroidViewModel {
    private final LocalPreferences preferences = new LocalPreferences();
    /**
     * Field initializers run before the constructor body, so the repository already exists when
     * the constructor asks it for the project.
     */
    private final ProjectRepository repository = new ProjectRepository(preferences.getActiveProject());
    private Project currentProject;
    private final LiveData<Project> activeProject;
    /**
     * getProject returns null until this observer receives its first value.
     */
    private final Observer<Project> projectObserver = project -> currentProject = project;
    private String filterText;
    private MutableLiveData<String> filterTextLiveData;

    public interface ItemClickListener {
        void onItemAction(ProjectGeometry record, int action);
    }

    public ProjectDataViewModel(@NonNull Application application) {
        super(application);

        // Follow the active project, so that update and insert write back its latest stored state,
        // including a rename made in the editor.
        activeProject = repository.getProject(preferences.getActiveProject());
        activeProject.observeForever(projectObserver);
    }

    @Override
    protected void onCleared() {
        // observeForever has no lifecycle owner, so without this removal the observer would
        // outlive the ViewModel.
        activeProject.removeObserver(projectObserver);
    }

    public Project getProject() {
        return currentProject;
    }

    public void removeItem(ProjectGeometry record) {
        repository.delete(record);
    }

    public void removeItems(List<ProjectGeometry> records) {
        repository.delete(records);
    }

    public void update(ProjectGeometry record) {
        repository.update(record);
        // Each record change also refreshes the project's timestamp and stores the project.
        currentProject.setTimestamp(System.currentTimeMillis());
        repository.update(currentProject);
    }

    public void insert(ProjectGeometry record) {
        repository.insert(record);
        currentProject.setTimestamp(System.currentTimeMillis());
        repository.update(currentProject);
    }

    public ProjectRepository getRepository() {
        return repository;
    }
    public LocalPreferences getPreferences() {
        return preferences;
    }

    /**
     * The text is kept even when nothing observes it yet, but it is only posted once the LiveData
     * exists; postValue delivers it on the main thread later.
     */
    public void setFilterText(String text) {
        filterText = text;
        if(filterTextLiveData != null) {
            filterTextLiveData.postValue(text);
        }
    }

    public String getFilterText() {
        return filterText;
    }

    @NonNull
    public LiveData<String> getFilterTextLiveData() {
        // Created on first request, so a filter set before that request is stored but not posted.
        if(filterTextLiveData == null) {
            filterTextLiveData = new MutableLiveData<>();
        }
        return filterTextLiveData;
    }
}
