package app.music.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.o;

import app.repository.ConfigLoader;
import app.result.MessageResource;
import app.result.ResourceStatus;

import com.google.gson.Gson;

import retrofit2.Call;
import app.callbacks.Callback;
import retrofit2.Response;

/**
 * Publishes the result of a single config fetch as a MessageResource, with idle as the starting
 * state.
 */
public class StatusViewModel extends AndroidViewModel {

    private ConfigLoader repository;
    private o<MessageResource> status;

    public StatusViewModel(Application application) {
        super(application);
        repository = new ConfigLoader(application);
        status = new o<>();

        status.i(MessageResource.idle());
    }

    public o<MessageResource> getStatus() {
        return status;
    }

    public void refresh() {

        // Only LOADING blocks a new fetch; after a success or error, refresh can run again.
        if (status.d().status == ResourceStatus.LOADING) {
            return;
        }

        status.i(MessageResource.withStatus(ResourceStatus.LOADING));

        repository.fetchConfig(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                status.i(MessageResource.error(t));
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Gson gson = new Gson();
                // The response body is passed on as a JSON string, not as a parsed object.
                String backup = gson.toJson(response.a());
                status.i(MessageResource.success(backup));
            }
        });
    }

}
