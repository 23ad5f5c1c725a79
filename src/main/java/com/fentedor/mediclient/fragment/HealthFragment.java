/*
 * Shows health and supplement groups in an expandable list and marks the items that any family
 * member has selected. loadData builds the groups from the cached list JSON and the members'
 * stored selections, and on its first call also requests the list from the server. onResult caches
 * a successful reply and rebuilds the groups from it. HealthReceiver calls loadData again on the
 * disease broadcast, and initView reopens the group whose index ClientUtils holds, then resets
 * that index to -1.
 */
package com.fentedor.mediclient.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.fentedor.mediclient.adapter.HealthAdapter;
import com.fentedor.mediclient.data.FamilyGroup;
import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.FamilyMemberStore;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制食物健康的页面
 */
public class HealthFragment extends BaseFragment {
    private ExpandableListView listView;
    private HealthAdapter adapter;
    /**
     * Package-visible so HealthChildClickListener can read it. It is passed to parseDiseaseGroups
     * and then reassigned to what that call returns.
     */
    List groups = new ArrayList();
    /**
     * Limits the server request to the first loadData call of this instance.
     */
    private boolean firstLoad = true;
    /**
     * Health and element options selected across all family members. loadData rebuilds it, and
     * onResult reuses it.
     */
    private List childItems = new ArrayList();

    private HealthReceiver receiver;
    //创建布局
    private View rootView;
    private View.OnClickListener clickListener = new HealthClickListener(this);



    @Override
    public void onResult(String content, boolean success, int requestId) {
        // A failed request only logs, so groups keep whatever loadData built from the cache.
        if (success) {
            firstLoad = false;
            ClientUtils.noopStringPair("PageHealthFragment",
                    ("healthcontent=" + content));
            if (ResponseParser.isSuccess(content)) {
                // Caching the reply lets later loadData calls, such as those from the disease
                // broadcast, rebuild the list without a request.
                ClientUtils.saveHealthListJson(getActivity(), content);
                groups.clear();
                groups = ResponseParser.parseDiseaseGroups(content,
                        groups);
                for (FamilyGroup item : (List<FamilyGroup>) groups) {
                    ClientUtils.markMatchingDiseases(item.getMembers(),
                            childItems);
                }
                adapter.notifyDataSetChanged();
            } else {
                ClientUtils.showResponseMessages(getActivity(), content);
            }
        } else {
            ClientUtils.noopStringPair("PageHealthFragment",
                    ("healthcontent=" + content));
        }
    }

    private void initView() {
        listView = (ExpandableListView) rootView
                .findViewById(R.id.expandableListView_content);
        listView.setAdapter(adapter);
        // loadData runs before the expand check so that getGroupCount reflects the cached groups.
        // Example: a saved index of 2 with 5 groups collapses groups 0 to 4 and then expands 2;
        // with an empty cache the count is 0 and nothing expands.
        loadData();
        listView.setOnChildClickListener(new HealthChildClickListener(this));

        int checkedGroupId = ClientUtils
                .getDiseaseCheckedGroupId(getActivity());
        if (checkedGroupId != -1 && checkedGroupId < adapter.getGroupCount()) {
            for (int groupIndex = 0; groupIndex < adapter.getGroupCount(); groupIndex++) {
                listView.collapseGroup(groupIndex);
            }
            listView.expandGroup(checkedGroupId);
        }
        // Reset to -1 so that the saved group is opened only once.
        ClientUtils.saveDiseaseCheckedGroupId(getActivity(), -1);
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The adapter must exist before onCreateView, whose initView attaches it and calls
        // loadData.
        adapter = new HealthAdapter(getActivity());
        adapter.setGroups(groups);

        receiver = new HealthReceiver(this);
        getActivity().registerReceiver(receiver,
                new IntentFilter("com.fentedor.mediclient.disease"));

        super.onCreate(savedInstanceState);
    }

    final void loadData() {
        // Both lists are emptied first, so repeated broadcasts rebuild the data instead of
        // appending duplicates.
        childItems.clear();
        groups.clear();

        for (PersonInfo item : (ArrayList<PersonInfo>) FamilyMemberStore
                .getMembers(getActivity())) {
            List list = item.getCustomizedOptionsHealth();
            if (list != null) {
                childItems.addAll(list);
            }
            List list2 = item.getCustomizedOptionsElements();
            if (list2 != null) {
                childItems.addAll(list2);
            }
        }

        groups = ResponseParser.parseDiseaseGroups(
                ClientUtils.getHealthListJson(getActivity()), groups);
        for (FamilyGroup item : (List<FamilyGroup>) groups) {
            ClientUtils.markMatchingDiseases(item.getMembers(), childItems);
        }
        adapter.notifyDataSetChanged();

        // Later calls, including those driven by broadcasts, use only the cache.
        if (firstLoad) {
            firstLoad = false;
            StringBuilder url = new StringBuilder("http://m.clinicapp.example");
            url.append("/mobile/v3/my_doctor/the_health/list");
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.put("gender", "1");
            ClientUtils.noopStringPair("PageHealthFragment",
                    (url.toString() + "?" + params.toString()));
            RequestManager.getInstance().request(getActivity(), url.toString(), params, this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragmentpage_health, container,
                false);
        initView();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PageHealthFragment"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PageHealthFragment");
    }

    @Override
    public void onDestroy() {
        // The null check and reset keep a second onDestroy call from unregistering twice.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

}
