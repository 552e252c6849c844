/*
 * Lets the user choose H5 pages to bind to a device and returns their ids to the caller. onCreate
 * reads the already-bound pages from the "chooseList" extra and requests the page list with
 * "queryH5PagesList". showPages keeps only the pages that are not already bound. Selection is
 * stored in each page's isChecked flag, and allSelected tracks whether every listed page is
 * checked. confirmSelection joins the checked ids with commas and returns them as the "pageIds"
 * result with RESULT_OK.
 */
package com.ixdevo.mach.android.openpos.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.IbeaconH5Page;
import com.ixdevo.mach.android.openpos.bean.PageListBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.util.ArrayList;

public class PageListActivity extends BaseActivity {

    private ListView pageListView;

    /**
     * Package-visible together with pages, so other classes in this package can reach the list and
     * its adapter.
     */
    PageListAdapter pageAdapter;

    ArrayList<IbeaconH5Page> pages;

    /**
     * Pages already bound to the device, used only to filter the query result; null when the extra
     * is absent.
     */
    private ArrayList<IbeaconH5Page> chosenPages;

    private View listLayout;

    private View noDataLayout;

    private View bottomBar;

    private ImageView allSelectImage;

    /**
     * True only when the list is non-empty and every page is checked; syncAllSelected and
     * toggleAllSelect keep it in step with the flags.
     */
    private boolean allSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_list_activity);
        pages = new ArrayList<IbeaconH5Page>();
        initViews();
        // The adapter is set up before the query starts, so showPages can call
        // notifyDataSetChanged on it.
        initListAdapter();
        Intent intent = getIntent();
        if (intent != null) {
            chosenPages = (ArrayList<IbeaconH5Page>) intent.getSerializableExtra("chooseList");
        }
        queryPages();
    }

    private void initViews() {
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new PageListTopBarListener(this));

        listLayout = (View) findViewById(R.id.layoutList);
        noDataLayout = (View) findViewById(R.id.layoutNoListData);
        bottomBar = (View) findViewById(R.id.bottomBar);
        findViewById(R.id.relativeAllSelect).setOnClickListener(this);
        allSelectImage = (ImageView) findViewById(R.id.imgAllSelect);

        findViewById(R.id.btnOK).setOnClickListener(this);
        pageListView = (ListView) findViewById(R.id.listView);
    }

    private void initListAdapter() {
        if (pageAdapter == null) {
            View header = LayoutInflater.from(context).inflate(R.layout.page_list_header, null);
            pageListView.addHeaderView(header);
            // The adapter shares the pages list, so clearing and refilling pages shows up after
            // notifyDataSetChanged.
            pageAdapter = new PageListAdapter(context, pages, null);
            pageListView.setAdapter(pageAdapter);

            pageListView.setOnItemClickListener(new PageItemClickListener(this));
        }
    }

    private void updateAllSelectIcon() {
        if (allSelected) {
            allSelectImage.setBackgroundResource(R.drawable.checkbox_rectangle_on);
        } else {
            allSelectImage.setBackgroundResource(R.drawable.checkbox_rectangle_off);
        }
    }

    private void updateEmptyState() {
        if (pages.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeAllSelect:
                toggleAllSelect();
                break;
            case R.id.btnOK:
                confirmSelection();
                break;
        }
    }

    private void confirmSelection() {
        if (pages.size() < 0) {
            DialogUtil.showToast(context, "没有可选择的页面！");
            return;
        }
        String ids = buildPageIds();
        // When nothing is checked the joined string stays empty, so a toast is shown and the
        // activity stays open with no result set.
        if (TextUtils.isEmpty(ids)) {
            DialogUtil.showToast(context, "您还没有选择的页面！");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("pageIds", ids);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Joins the ids of checked pages in list order. For ids 11, 12 and 13 with 11 and 13 checked,
     * the result is "11,13"; the counter i puts a comma before every id after the first.
     */
    private String buildPageIds() {
        String ids = "";
        int i = 0;
        for (IbeaconH5Page page : pages) {
            if (page.isChecked) {
                if (i == 0) {
                    ids += page.getPageId();
                } else {
                    ids += "," + page.getPageId();
                }
                i++;
            }
        }
        return ids;
    }

    /**
     * Recomputes allSelected from the flags, so an item toggled from outside updates the
     * select-all icon; an empty list counts as not all selected.
     */
    final void syncAllSelected() {
        boolean selected = false;
        if (pages.size() > 0) {
            selected = true;
            for (IbeaconH5Page page : pages) {
                if (!page.isChecked) {
                    selected = false;
                    break;
                }
            }
        }
        allSelected = selected;
        updateAllSelectIcon();
    }

    private void toggleAllSelect() {
        if (pages.size() > 0) {
            // Flips allSelected and writes the new value to every page. A partly checked list with
            // allSelected false therefore becomes fully checked, and a second toggle unchecks
            // everything.
            allSelected = !allSelected;
            for (IbeaconH5Page page : pages) {
                page.isChecked = allSelected;
            }
            pageAdapter.notifyDataSetChanged();
        } else {
            // With an empty list the toggle is forced off, so the icon never shows checked when
            // there is nothing to select.
            allSelected = false;
        }
        updateAllSelectIcon();
    }

    private void queryPages() {
        String userId = myApplication.getUserInfo().getUserId();
        DialogUtil.showProgressDialog(context, context.getString(R.string.deal_with_title), context.getString(R.string.deal_with_content));
        // Sends "all" and "0" in the positions where EquipmentDetailsActivity sends the device's
        // SN and type.
        new ReflectInvokeThread(device, commHandler, "queryH5PagesList", userId, "all", "0").start();
    }

    @Override
    public void handleCommand(ApiResult result) {
        if (result.matchesTag("queryH5PagesList")) {
            if (result.getCode() == 0) {
                showPages(result);
            } else {
                DialogUtil.showErrorDialog(context, result);
            }
        }
    }

    private void showPages(ApiResult result) {
        PageListBean list = (PageListBean) result.getBody();
        if (list != null) {
            // The list is cleared and rebuilt only when a body arrived; a null body keeps the
            // current pages.
            pages.clear();
            if (list.getData() != null && list.getData().size() > 0) {
                for (IbeaconH5Page page : list.getData()) {
                    // Pages already bound are dropped: if the server returns ids 1, 2 and 3 and
                    // chooseList holds 2, the list shows 1 and 3.
                    if (!isAlreadyChosen(page.getPageId())) {
                        pages.add(page);
                    }
                }
            }
            pageAdapter.notifyDataSetChanged();
        }
        // The bottom bar is hidden along with the list, so the select-all and OK controls are
        // hidden whenever there is nothing to choose.
        updateEmptyState();
    }

    private boolean isAlreadyChosen(String pageId) {
        // A null or empty chooseList filters out nothing; otherwise each page is checked by a
        // linear scan comparing page ids with equals.
        if (chosenPages == null || chosenPages.size() < 1) return false;
        for (IbeaconH5Page page : chosenPages) {
            if (page.getPageId().equals(pageId)) return true;
        }
        return false;
    }

}
