/*
 * Holds the environment-selection state for one view. The constructor reads the current ID and the
 * environment list from DataManager and pushes them to the view straight away. When the view
 * selects an ID, the entry is found in that cached list and its properties are shown in a
 * confirmation dialog. Confirming saves the new current ID and refreshes the view with the same
 * cached list. Calling detach drops the view and unbinds the interactor, after which selectEnv
 * stops once its list check passes.
 */
package com.cyvonex.app.debug.config.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvonex.app.debug.R;
import com.cyvonex.app.debug.config.contracts.ConfigContracts;
import com.cyvonex.app.debug.config.entity.DataManager;
import com.cyvonex.app.debug.config.entity.data.EnvData;
import com.cyvonex.app.debug.config.interactor.EnvInteractor;

import java.util.List;
import java.util.Map;

public class ConfigPresenter implements ConfigContracts.Present, ConfigContracts.InteractOutput {

    private String mCurrentID;
    private List<EnvData> mDataList;

    private Context mContext;
    private ConfigContracts.View mView;
    private ConfigContracts.EnvInteract mEnvInteract;

    public ConfigPresenter(Context context, ConfigContracts.View view) {
        // The application context serves toasts, strings and DataManager. The view reference is
        // kept separately because dialogs need it.
        mContext = context.getApplicationContext();
        mView = view;

        init(context);
    }

    private void init(Context context) {
        // use mContext for db operation, use view for triggering part

        mEnvInteract = new EnvInteractor(context, this);
        // Both values are read once here. Later selections search this cached list, so entries
        // stored afterwards appear only with a new presenter.
        mCurrentID = DataManager.getInstance(mContext).getCurrentID();
        mDataList = DataManager.getInstance(mContext).queryEnvData();
        // The view is updated inside the constructor, so the view must be ready to render, for
        // example with its adapter set, before the presenter is built.
        mView.updateData(mCurrentID, mDataList);
    }

    @Override
    public void detach(ConfigContracts.View view) {
        mView = null;
        mEnvInteract.unbind(this);
    }

    @Override
    public void selectEnv(String id) {
        // A list that was never loaded is reported as a parameter error, even before the view
        // check.
        if (mDataList == null) {
            Toast.makeText(mContext, mContext.getString(R.string.lib_debug_debug_select_env_params_error_notice),
                    Toast.LENGTH_LONG).show();
            return;
        }
        if (mView == null) {
            return;
        }
        final EnvData data = findDataByID(id);
        if (data == null) {
            Toast.makeText(mContext, mContext.getString(R.string.lib_debug_debug_select_env_not_exist_notice),
                    Toast.LENGTH_LONG).show();
            return;
        }

        // The dialog builder needs an Activity context. If the view is not an AppCompatActivity,
        // no dialog appears and the selection has no effect.
        if (mView instanceof AppCompatActivity) {
            AlertDialog.Builder builder = new AlertDialog.Builder((AppCompatActivity) mView);
            builder.setTitle(mContext.getString(R.string.lib_debug_debug_select_env_params_title));
            builder.setMessage(parseMessage(data));
            builder.setPositiveButton(mContext.getString(R.string.lib_debug_debug_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The new ID is saved only when the positive button is pressed.
                            // Cancel, the negative button with a null listener, just closes the
                            // dialog.
                            DataManager.getInstance(mContext).setCurrentID(data.id);
                            Toast.makeText(mContext, mContext.getString(R.string.lib_debug_debug_select_env_restart_app_notice),
                                    Toast.LENGTH_LONG).show();
                            mView.updateData(data.id, mDataList);
                        }
                    });
            builder.setNegativeButton(mContext.getString(R.string.lib_debug_debug_cancel), null);
            builder.show();
        }
    }

    /**
     * A linear scan that skips null entries and returns the first match, so with duplicate IDs the
     * earliest entry wins. TextUtils.equals also matches a null id to an entry whose id is null.
     */
    private EnvData findDataByID(String id) {
        if (mDataList == null) {
            return null;
        }
        for (EnvData data : mDataList) {
            if (data == null) {
                continue;
            }
            if (TextUtils.equals(data.id, id)) {
                return data;
            }
        }
        return null;
    }

    /**
     * Builds one key=value line per property and skips null or empty keys. For example, {host=a,
     * port=80} becomes "host=a\nport=80", in the map's iteration order. A null value is appended
     * as the text "null".
     */
    private String parseMessage(EnvData data) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : data.properties.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(key).append("=").append(value);
        }
        return builder.toString();
    }
}
