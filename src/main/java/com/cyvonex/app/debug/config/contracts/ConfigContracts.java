package com.cyvonex.app.debug.config.contracts;

import com.cyvonex.app.debug.config.entity.data.EnvData;

import java.util.List;

/**
 * Contracts of the environment selection screen: view, presenter and the environment source.
 */
public interface ConfigContracts {

    interface View {
        void updateData(String currentID, List<EnvData> dataList);
    }

    interface Present {
        void detach(View view);

        void selectEnv(String id);
    }

    interface InteractOutput {
    }

    interface EnvInteract {
        List<EnvData> getEnvDataList();

        String getCurrentEnvID();

        void unbind(Present present);
    }
}
