/*
 * Supplies the environment list and the current environment ID from the DataManager singleton.
 * Each call queries it afresh, so nothing is cached here.
 */
package com.cyvonex.app.debug.config.interactor;

import android.content.Context;

import com.cyvonex.app.debug.config.contracts.ConfigContracts;
import com.cyvonex.app.debug.config.entity.DataManager;
import com.cyvonex.app.debug.config.entity.data.EnvData;

import java.util.List;

public class EnvInteractor implements ConfigContracts.EnvInteract {

    private ConfigContracts.Present mPreset;
    private Context mContext;

    public EnvInteractor(Context context, ConfigContracts.Present preset) {
        // The application context is kept instead of the caller's, so an Activity passed in is not
        // held past its lifetime.
        mContext = context.getApplicationContext();
        mPreset = preset;
    }

    @Override
    public List<EnvData> getEnvDataList() {
        return DataManager.getInstance(mContext).queryEnvData();
    }

    @Override
    public String getCurrentEnvID() {
        return DataManager.getInstance(mContext).getCurrentID();
    }

    @Override
    public void unbind(ConfigContracts.Present present) {
        // Clears the presenter reference whatever argument is passed.
        mPreset = null;
    }
}
