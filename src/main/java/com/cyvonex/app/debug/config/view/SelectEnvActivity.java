/*
 * Screen that lists environments and lets the user pick one. The list is set up first, then a
 * ConfigPresenter is created, which calls updateData immediately. Tapping a row passes its id to
 * the presenter, which confirms and then calls updateData again. Each EnvData entry becomes an
 * EnvObject: it is marked selected if it matches the current ID and is ordered by its numeric
 * "__number__" property.
 */
package com.cyvonex.app.debug.config.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.cyvonex.app.debug.R;
import com.cyvonex.app.debug.config.contracts.ConfigContracts;
import com.cyvonex.app.debug.config.entity.data.EnvData;
import com.cyvonex.app.debug.config.presenter.ConfigPresenter;
import com.cyvonex.app.debug.config.view.adapter.SelectEnvAdapter;
import com.cyvonex.app.debug.config.view.model.EnvObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectEnvActivity extends AppCompatActivity implements ConfigContracts.View {

    /**
     * The property key whose integer value sets an entry's position in the list.
     */
    public static final String __ENV_PROPERTY_NUMBER__ = "__number__";

    private Button mManualButton;

    private RecyclerView mContentListView;
    private SelectEnvAdapter mContentListAdapter;

    private ConfigContracts.Present mPresent;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lib_debug_debug_activity_select_env_layout);

        // This must run before the presenter is created, because the presenter's constructor calls
        // updateData, which uses mContentListAdapter.
        initView();
        mPresent = new ConfigPresenter(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching lets the presenter drop this destroyed Activity as its view.
        mPresent.detach(this);
    }

    private void initView() {
        mManualButton = findViewById(R.id.debug_activity_select_env_manual_button);
        mManualButton.setOnClickListener(mOnManualButtonClickListener);

        mContentListView = findViewById(R.id.debug_activity_select_env_content_list);
        mContentListView.setLayoutManager(new LinearLayoutManager(this));
        mContentListAdapter = new SelectEnvAdapter();
        mContentListView.setAdapter(mContentListAdapter);
        mContentListAdapter.setOnItemClickListener(mOnItemClickListener);
    }

    private View.OnClickListener mOnManualButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    private SelectEnvAdapter.OnItemClickListener mOnItemClickListener = new SelectEnvAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View itemView, EnvObject data) {
            // Taps on rows with no object or an empty id are ignored.
            if (data == null || TextUtils.isEmpty(data.id)) {
                return;
            }
            if (mPresent != null) {
                mPresent.selectEnv(data.id);
            }
        }
    };

    // implement ConfigContracts.View

    @Override
    public void updateData(String currentID, List<EnvData> dataList) {
        updateDataInternal(currentID, dataList);
    }

    private void updateDataInternal(String currentID, List<EnvData> dataList) {
        List<EnvObject> envObjectList = new ArrayList<>();
        if (dataList != null) {
            for (EnvData data : dataList) {
                if (data == null) {
                    continue;
                }
                EnvObject object = new EnvObject();
                object.id = data.id;
                // An empty currentID never marks anything selected. If several entries share the
                // current ID, each is marked selected.
                if (!TextUtils.isEmpty(currentID) && TextUtils.equals(currentID, data.id)) {
                    object.state = EnvObject.State.SELECTED;
                } else {
                    object.state = EnvObject.State.NORMAL;
                }
                // A missing number (null), a non-numeric number or a null properties map throws
                // here. The catch then gives 100000, so for numbers "2", absent and "1" the order
                // is 1, 2, 100000.
                try {
                    object.number = Integer.valueOf(data.properties.get(__ENV_PROPERTY_NUMBER__));
                } catch (Exception e) {
                    object.number = 100000; // comes last
                }
                envObjectList.add(object);
            }
        }
        // Collections.sort is stable, so entries with equal numbers keep their original list
        // order.
        Collections.sort(envObjectList, new Comparator<EnvObject>() {
            @Override
            public int compare(EnvObject data1, EnvObject data2) {
                return data1.number - data2.number;
            }
        });
        // The adapter replaces its whole contents with this list.
        mContentListAdapter.setData(envObjectList);
    }
}
