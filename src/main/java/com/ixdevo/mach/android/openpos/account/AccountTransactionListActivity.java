/*
 * Shows one operator's transactions in pages, for a manager. onLoadMore sends "queryTransNote"
 * with the last record id seen and a page size. handleCommand appends the parsed XML records to
 * the adapter's list and updates the list footer. A short page stops further loading. Tapping a
 * row goes through queryTransactionById, and its saved reply opens
 * AccountTransactionDetailActivity.
 */
package com.ixdevo.mach.android.openpos.account;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SimpleAdapter;

import com.ixdevo.mach.android.openpos.MyActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.CommandTask;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.util.SessionInfo;
import com.ixdevo.mach.android.widget.listview.XListView;
import com.ixdevo.mach.android.widget.listview.XListViewListener;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AccountTransactionListActivity extends MyActivity implements XListViewListener {

    protected TopBar topBar;
    private XListView listView;
    private SimpleAdapter adapter;
    /**
     * The adapter's backing list. Pages are appended and never cleared, so later pages follow
     * earlier ones.
     */
    List<Map<String, Object>> transactionList;

    /**
     * The id of the last parsed record, sent as "last_record_id" so the next page continues after
     * it. It is empty for the first request.
     */
    String lastRecordId = "";
    /**
     * Records requested per page. A reply with any other count ends paging.
     */
    int pageSize = 10;
    /**
     * Once set, it stays true for the life of the activity, because nothing in this code resets
     * it.
     */
    private boolean noMoreData = false;

    /**
     * Requests one transaction by id. The wait dialog stays up until the reply is handled.
     */
    static void queryTransactionById(AccountTransactionListActivity activity, String transactionId) {
        SessionInfo sessionInfo = activity.myApplication.getSessionInfo();
        String params = "mach_id=" + sessionInfo.getMachId()
                + "&operator_name=" + sessionInfo.getOperatorName()
                + "&operator_passwd=" + sessionInfo.getOperatorPassword()
                + "&terminal_id=" + sessionInfo.getTerminalId()
                + "&transaction_id=" + transactionId;

        DialogUtil.showWaitDialog(activity._this);
        new CommandTask(activity.device, activity.commHandler, "queryTransById", params).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SessionInfo sessionInfo = myApplication.getSessionInfo();
        if(!sessionInfo.isManager())
            return;

        setContentView(R.layout.account_transaction_list);

        topBar = (TopBar) this.findViewById(R.id.topBar);
        topBar.setTopBarListener(new AccountTransactionListBackListener(AccountTransactionListActivity.this));

        listView = (XListView) this.findViewById(R.id.xListView);

        transactionList = new ArrayList<Map<String, Object>>();

        // Each map supplies "transaction_id", "date" and "amount" to the number, date and amount
        // views of query_result_item.
        adapter = new SimpleAdapter(_this, transactionList, R.layout.query_result_item,
                new String[] {"transaction_id", "date", "amount"},
                new int[] {R.id.textViewNum, R.id.textViewDate, R.id.textViewAmount});

        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.startLoading();
        listView.setOnItemClickListener(new AccountTransactionItemClickListener(AccountTransactionListActivity.this));

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void handleCommand(ServerResponse response) {

        if (response.isCommand("queryTransById")) {
            if (response.resultCode == 0) {
                // The reply is stored before the detail activity starts, so the parent detail
                // screen can read it.
                myApplication.saveResponse(response);
                super.startActivity(AccountTransactionDetailActivity.class);
            }
            else {
                DialogUtil.showError(this, response);
            }
        }
        else if(response.isCommand("queryTransNote")) {

            if(response.resultCode == 0) {

                DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
                try {
                    // Turns off DOCTYPE declarations. If the parser does not support this feature,
                    // the exception is caught and parsing goes ahead with its defaults.
                    dbfac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                }
                catch (ParserConfigurationException e) {
                    // the parser does not support this feature; keep its defaults
                }
                int realItemCount = 0;

                try {

                    DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
                    Document doc = docBuilder.parse(new ByteArrayInputStream(response.getContent()));

                    Element root = doc.getDocumentElement();
                    NodeList nl = root.getElementsByTagName("items");
                    if(nl.getLength() > 0) {
                        Element itemsElem = (Element) nl.item(0);
                        NodeList itemList;
                        Element itemElem;

                        Element transactionId;
                        Element transactionTime;
                        Element transactionAmount;

                        // items are named item_0, item_1, ... until the first missing one
                        int i = 0;
                        // Walks item_0, item_1 and so on until the first missing index. With 10
                        // items it stops at item_10.
                        do {
                            itemList = itemsElem.getElementsByTagName("item_" + i);
                            if (itemList.getLength() <= 0)
                                break;

                            itemElem = (Element)itemList.item(0);

                            itemElem.getElementsByTagName("mach_name").item(0);
                            itemElem.getElementsByTagName("mach_id").item(0);
                            itemElem.getElementsByTagName("operator_name").item(0);
                            itemElem.getElementsByTagName("terminal_id").item(0);
                            itemElem.getElementsByTagName("card_id").item(0);

                            // Only the id, time and amount are used. A missing element or empty
                            // text throws, which ends the loop, and the rows already added stay.
                            transactionId = (Element) itemElem.getElementsByTagName("transaction_id").item(0);
                            transactionTime = (Element) itemElem.getElementsByTagName("transaction_time").item(0);
                            itemElem.getElementsByTagName("transaction_state").item(0);
                            transactionAmount = (Element) itemElem.getElementsByTagName("transaction_amount").item(0);

                            Map<String, Object> recordItem = new HashMap<String, Object>();
                            recordItem.put("transaction_id", transactionId.getFirstChild().getNodeValue());
                            recordItem.put("date", transactionTime.getFirstChild().getNodeValue());
                            // The amount text is passed through DialogUtil.formatAmount before
                            // display.
                            recordItem.put("amount", DialogUtil.formatAmount(transactionAmount.getFirstChild().getNodeValue()));
                            // Overwritten on each record, so after the loop it holds the id of
                            // this page's last parsed record.
                            lastRecordId = transactionId.getFirstChild().getNodeValue();
                            realItemCount++;
                            i++;

                            transactionList.add(recordItem);
                        } while(true);
                    }
                }
                catch (Exception e) {
                    // A parse failure is logged. The footer and paging updates below still run
                    // with the rows added so far.
                    log.logError();
                }

                if(transactionList.size() != 0)
                    adapter.notifyDataSetChanged();

                listView.setFooterNormal(getString(R.string.xlistview_footer_hint_normal));

                // A full page of 10 keeps paging on. For example, a reply with 7 records sets
                // noMoreData, so the next onLoadMore only shows the ready footer.
                if (realItemCount != pageSize)
                    noMoreData = true;

                // The no-data footer replaces the normal one only when nothing has loaded at all,
                // across every page.
                if (transactionList.size() == 0) {
                    listView.setFooterNoData(getString(R.string.xlistview_footer_hint_nodata));
                }

            }
            else {
                // A failed reply changes only the footer. lastRecordId and noMoreData stay as they
                // were, so the next load asks for the same page again.
                listView.setFooterFailed(getString(R.string.xlistview_footer_hint_fail));
            }
        }

    }

    @Override
    public final void onRefresh() {
        // A pull to refresh only logs a message. The list and the paging state are left unchanged.
        Log.d("listview", "fresh");
    }

    @Override
    public final void onLoadMore() {
        // After a short page, this shows the ready footer and sends no request.
        if (noMoreData)
            listView.setFooterReady(getString(R.string.xlistview_footer_hint_ready));
        else {
            listView.setFooterLoading(getString(R.string.xlistview_footer_hint_loading));

            SessionInfo sessionInfo = myApplication.getSessionInfo();
            String machId = sessionInfo.getMachId();
            String operatorName = sessionInfo.getOperatorName();
            String operatorPass = sessionInfo.getOperatorPassword();
            String terminalId = sessionInfo.getTerminalId();

            // The start of the query range is a fixed timestamp. The end is the current time in
            // the same yyyyMMddHHmmss form.
            String startTime = "20120806121209";
            String endTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

            // Parameters are concatenated without encoding, in the order the server receives them.
            String params = "end_time=" + endTime
                    + "&last_record_id=" + lastRecordId
                    + "&mach_id=" + machId
                    + "&operator_name=" + operatorName
                    + "&operator_passwd=" + operatorPass
                    + "&out_record_count=" + pageSize
                    + "&start_time=" + startTime
                    + "&terminal_id=" + terminalId;

            new CommandTask(device, commHandler, "queryTransNote", params).start();
        }
    }

}
