/*
 * Fetches remote configuration on demand and reports progress through one MessageResource LiveData
 * that starts idle. refresh publishes LOADING and calls ConfigLoader.fetchConfig. A successful
 * HTTP response is serialized back to JSON with Gson, handed to App.parseConfig, and published as
 * a success carrying that text. Transport failures and unsuccessful HTTP responses publish errors
 * instead.
 */
package app.music.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.repository.ConfigLoader;
import app.result.MessageResource;
import app.result.ResourceStatus;

import com.garnelin.ringdevotionalnowring.data.helper.App;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatusViewModel extends AndroidViewModel {

    private ConfigLoader repository;
    private MutableLiveData<MessageResource> status;

    public StatusViewModel(Application application) {
        super(application);
        repository = new ConfigLoader(application);
        status = new MutableLiveData<>();

        status.setValue(MessageResource.idle());
    }

    public MutableLiveData<MessageResource> getStatus() {
        return status;
    }

    public void refresh() {

        // Only LOADING blocks. A refresh after a success or an error starts a new request.
        if (status.getValue().status == ResourceStatus.LOADING) {
            return;
        }

        status.setValue(MessageResource.withStatus(ResourceStatus.LOADING));

        repository.fetchConfig(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                status.setValue(MessageResource.error(t));
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Non-2xx responses land here, not in onFailure. The HTTP status message becomes
                // the error text.
                if (!response.isSuccessful()) {
                    status.setValue(MessageResource.error(new Exception(response.message())));
                    return;
                }
                Gson gson = new Gson();
                String backup = gson.toJson(response.body());
                // The same text that the splash saves is what the app's search settings come from.
                try {
                    ((App) getApplication()).parseConfig(new JSONObject(backup));
                } catch (JSONException e) {
                    // A body that is not a JSON object is only logged. Success is still published
                    // below with the raw text, so a config that fails to parse does not surface as
                    // an error.
                    e.printStackTrace();
                }
                status.setValue(MessageResource.success(backup));
            }
        });
    }

}
