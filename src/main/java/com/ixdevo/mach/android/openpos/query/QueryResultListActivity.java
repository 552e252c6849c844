/*
 * Lists a card's transactions page by page and opens the details of a tapped one. Unless allLoaded
 * is set, each onLoadMore runs queryByCard, which sends the card id, the lastRecordId cursor and
 * outRecordCount to the device on a ReflectInvokeThread. The "queryTransByCardId" reply reaches
 * handleCommand, and parseRecords appends its records to items, the list behind the SimpleAdapter.
 * A tap goes through QueryListItemClickListener to queryById; its "queryTransById" reply is stored
 * in the application and opens a detail screen. items, lastRecordId and allLoaded carry the paging
 * state between these calls.
 */
package com.ixdevo.mach.android.openpos.query;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SimpleAdapter;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.back.BackQueryResultDetailActivity;
import com.ixdevo.mach.android.openpos.back.BackQueryResultListActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MachInfo;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.listview.XListView;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class QueryResultListActivity extends BaseActivity implements  XListView.LoadListener{
    protected TopBar topBar;
    public XListView listView;
    public SimpleAdapter adapter;
    /**
     * Rows of the list, each a map with the keys transaction_id, date and amount. The adapter is
     * built over this same list, so new rows are appended to it and the adapter is notified; the
     * list is never replaced.
     */
    public List<Map<String, Object>> items;

    /**
     * Paging cursor sent as last_record_id: the transaction_id of the last record parsed. It
     * starts empty, so the first request carries an empty value, and no code here resets it.
     */
    public String lastRecordId = "";
    /**
     * Page size sent as out_record_count. parseRecords also compares each page's parsed count with
     * it to detect the last page.
     */
    public int outRecordCount = 10;
    /**
     * Set when a page's count differs from outRecordCount. It is never cleared, so once set, onLoadMore()
     * sends no further requests.
     */
    public boolean allLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_result_list);

        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new QueryListTopBarListener(this));

        listView = (XListView) findViewById(R.id.xListView);

        // The adapter maps transaction_id, date and amount to the three text views of
        // query_result_item.
        items = new ArrayList<Map<String, Object>>();

        // 构建适配器
        adapter = new SimpleAdapter(_this, items, R.layout.query_result_item,
                new String[] { "transaction_id","date", "amount" }, new int[] {
                R.id.textViewNum, R.id.textViewDate,R.id.textViewAmount });

        // 设置Adapter
        listView.setAdapter(adapter);
        // 设置XListView的监听事件
        listView.setXListViewListener(this);
        listView.startLoading();
        listView.setOnItemClickListener(new QueryListItemClickListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }

    @Override
    public void handleCommand(ApiResult apiResult) {
        if(apiResult.matchesTag("queryTransById")){
            // A code of 0 is success: the whole reply is stored for the detail screen, which opens.
            if(apiResult.getCode() == 0){
                myApplication.setTransactionDetail(apiResult);
                // An instance of BackQueryResultListActivity opens the back-query detail screen;
                // any other instance opens QueryResultDetailActivity.
                startActivity(this instanceof BackQueryResultListActivity ? BackQueryResultDetailActivity.class : QueryResultDetailActivity.class);
            }else{
                DialogUtil.showError(this, apiResult);
            }
        }else if(apiResult.matchesTag("queryTransByCardId")){
            // On success the page's records are appended. On failure the footer shows the fail
            // hint and an error dialog appears; lastRecordId and allLoaded stay unchanged, so the
            // next onLoadMore asks for the same page again.
            if(apiResult.getCode() == 0){
                parseRecords(apiResult);
            }else{
                listView.setFooterFailed(getString(R.string.xlistview_footer_hint_fail));
                DialogUtil.showError(this, apiResult);
            }
        }
    }

    /**
     * Sends a query for a single transaction. mach_id is taken from getMerchantNo, operator_name
     * from getOrgCode, operator_passwd from getOrgName and terminal_id from getDeviceSn. Unlike
     * queryByCard, this method shows a progress dialog first.
     */
    void queryById(String transId) {
        MachInfo mach = myApplication.getMachInfo();

        String reqParams = "mach_id=" + mach.getMerchantNo() + "&operator_name=" + mach.getOrgCode() +
                "&operator_passwd=" + mach.getOrgName() + "&terminal_id=" + mach.getDeviceSn() +
                "&transaction_id="+transId;

        DialogUtil.showProgress(_this);
        ReflectInvokeThread t = new ReflectInvokeThread(device, commHandler,
                "queryTransById", reqParams);
        t.start();
    }

    /**
     * Builds the page request in the same key=value&… form. card_id comes from sessionData; if
     * that key is missing, string concatenation puts the text "null" into the request.
     */
    private void queryByCard(){
        MachInfo mach = myApplication.getMachInfo();
        String merchantId = mach.getMerchantNo();
        String orgCode = mach.getOrgCode();
        String orgName = mach.getOrgName();
        String deviceSn = mach.getDeviceSn();

        String cardId = (String) (myApplication.sessionData.get("cardId"));
        String lastRecord = lastRecordId;
        String reqParams = "card_id="+cardId+"&last_record_id="+lastRecord+"&mach_id=" + merchantId + "&operator_name=" + orgCode +
                "&operator_passwd=" + orgName + "&out_record_count=" + outRecordCount + "&terminal_id=" + deviceSn;
        ReflectInvokeThread t = new ReflectInvokeThread(device, commHandler, "queryTransByCardId", reqParams);
        t.start();
    }

    /**
     * Reads records from the reply's raw XML bytes. The records are the elements item_0, item_1, …
     * under the first "items" element, read in order until the next index is missing. Because
     * index is incremented only when a record is added, it ends as the count of records this page
     * contributed.
     */
    public void parseRecords(ApiResult apiResult){
        int index = 0;
        try {
            //获取一个dom解析工厂
            DocumentBuilderFactory factory=  DocumentBuilderFactory.newInstance();
            // reject DOCTYPE declarations so external entities cannot be loaded
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            //指定解析器
            DocumentBuilder builder = factory.newDocumentBuilder();
            //获取一个指定xml文件的document对象
            Document document = builder.parse(new ByteArrayInputStream(apiResult.getRawBytes()));

            //获取根元素
            Element root = document.getDocumentElement();
            //获取节点集
            NodeList itemsList = root.getElementsByTagName("items");
            if(itemsList.getLength()>0){//xml文件有items
                Element itemsElement = (Element)itemsList.item(0);

                while (true){
                    //解析第index个item
                    NodeList itemList = itemsElement.getElementsByTagName("item_"+(index));
                    if(itemList.getLength()>0){
                        Element item = (Element)itemList.item(0);

                        Element machName = (Element)item.getElementsByTagName("mach_name").item(0);
                        Element machId = (Element)item.getElementsByTagName("mach_id").item(0);
                        Element operatorName = (Element)item.getElementsByTagName("operator_name").item(0);
                        Element terminalId = (Element)item.getElementsByTagName("terminal_id").item(0);
                        Element cardId = (Element)item.getElementsByTagName("card_id").item(0);
                        Element transactionId = (Element)item.getElementsByTagName("transaction_id").item(0);
                        Element transactionTime = (Element)item.getElementsByTagName("transaction_time").item(0);
                        Element transactionState = (Element)item.getElementsByTagName("transaction_state").item(0);
                        Element transactionAmount = (Element)item.getElementsByTagName("transaction_amount").item(0);

                        Map<String, Object> map = new HashMap<String, Object>();

                        // A missing field element, or one without a text child, throws a
                        // NullPointerException here. The catch below then stops parsing; this
                        // record is dropped and the ones already added are kept.
                        map.put("transaction_id",transactionId.getFirstChild().getNodeValue());//订单号
                        map.put("date",transactionTime.getFirstChild().getNodeValue());//时间
                        map.put("amount",DialogUtil.formatAmount(transactionAmount.getFirstChild().getNodeValue()));//金额


                        //保存最后一笔记录的id
                        lastRecordId = transactionId.getFirstChild().getNodeValue();
                        index++;
                        items.add(map);
                    }else{
                        break;
                    }
                }
            }
        } catch(Exception e){
            // A parse failure is only logged; the footer and last-page handling below still run
            // with the records gathered so far.
            log.error(e);
        }


        if(items.size()!=0){
            adapter.notifyDataSetChanged();
        }

        listView.setFooterNormal(getString(R.string.xlistview_footer_hint_normal));
        // Example with outRecordCount 10: a page of 10 records leaves allLoaded false and the
        // cursor advanced. A page of 4, or a parse that stops after 3, sets allLoaded. A final
        // page that happens to hold exactly 10 records costs one more request, which returns 0
        // records and then sets allLoaded.
        if(index!=outRecordCount){//最后一页
            allLoaded = true;
        }

        // This checks the whole list, not only this page, so the no-data hint appears only when no
        // page has produced a record; it replaces the normal footer set just above.
        if(items.size()==0){//没数据
            listView.setFooterNoData(getString(R.string.xlistview_footer_hint_nodata));
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only logs; the rows, the cursor and allLoaded stay as they are.
        Log.d("listview", "fresh");
    }

    @Override
    public void onLoadMore() {
        if(allLoaded) {
            //  已经没有更多的数据
            listView.setFooterReady(getString(R.string.xlistview_footer_hint_ready));
        } else {
            // The loading footer stays until handleCommand or parseRecords sets the normal,
            // no-data or failed footer.
            listView.setFooterLoading(getString(R.string.xlistview_footer_hint_loading));
            queryByCard();
        }
    }
}
