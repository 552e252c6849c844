/*
 * Lists the operators of the current machine for a manager and opens one operator's details on
 * tap. onCreate binds a SimpleAdapter to operatorList and sends "queryMachOperatorList" with the
 * session credentials. handleCommand parses the XML reply into that list and switches between the
 * list and the no-data text. queryOperatorDetail sends "getOperatorDetail" for a chosen name. Its
 * successful reply is saved in the application before AccountDetailActivity is started, which
 * reads it back.
 */
package com.ixdevo.mach.android.openpos.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.MyActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.CommandTask;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.util.SessionInfo;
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

public class AccountListActivity extends MyActivity {

    protected TopBar topBar;
    private TextView noDataText;
    private ListView listView;
    /**
     * Backs the adapter directly, so rows appear only after entries are added here and
     * notifyDataSetChanged is called. Each map holds a single "operator_name" key.
     */
    List<Map<String, Object>> operatorList = new ArrayList<Map<String, Object>>();
    SimpleAdapter adapter = null;

    /**
     * Values are joined into the query string exactly as they are, so the parameter order and
     * names are what the server receives.
     */
    static void queryOperatorDetail(AccountListActivity activity, String queryOperatorName) {
        SessionInfo sessionInfo = activity.myApplication.getSessionInfo();
        String params = "mach_id=" + sessionInfo.getMachId()
                + "&operator_name=" + sessionInfo.getOperatorName()
                + "&operator_passwd=" + sessionInfo.getOperatorPassword()
                + "&query_operator_name=" + queryOperatorName
                + "&terminal_id=" + sessionInfo.getTerminalId();

        DialogUtil.showWaitDialog(activity._this);
        new CommandTask(activity.device, activity.commHandler, "getOperatorDetail", params).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SessionInfo sessionInfo = myApplication.getSessionInfo();
        if(!sessionInfo.isManager())
            return;

        setContentView(R.layout.account_list);

        topBar = (TopBar) this.findViewById(R.id.topBar);
        topBar.setTopBarListener(new AccountListBackListener(AccountListActivity.this));

        noDataText = (TextView) this.findViewById(R.id.textViewNoData);
        listView = (ListView) this.findViewById(R.id.listView);

        // Only the "operator_name" key of each map is shown, in textViewOperatorName of each row.
        adapter = new SimpleAdapter(this, operatorList, R.layout.account_list_item,
                new String[] {"operator_name"},
                new int[] {R.id.textViewOperatorName});

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AccountListItemClickListener(AccountListActivity.this));

        // Reads the same session a second time to build the list request.
        SessionInfo s2 = myApplication.getSessionInfo();
        String machId = s2.getMachId();
        String loginName = s2.getOperatorName();
        String loginPass = s2.getOperatorPassword();
        String terminalId = s2.getTerminalId();

        String params = "mach_id=" + machId
                + "&operator_name=" + loginName
                + "&operator_passwd=" + loginPass
                + "&terminal_id=" + terminalId;

        // A wait dialog is shown while the request runs, and the reply comes back through
        // commHandler into handleCommand.
        DialogUtil.showWaitDialog(_this);
        new CommandTask(device, commHandler, "queryMachOperatorList", params).start();

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void handleCommand(ServerResponse response) {

        if (response.isCommand("getOperatorDetail")) {
            if (response.resultCode == 0) {
                // The response is stored before the detail screen starts, because
                // AccountDetailActivity reads it with getSavedResponse in its onCreate.
                myApplication.saveResponse(response);
                super.startActivity(AccountDetailActivity.class);
            }
            else {
                DialogUtil.showError(AccountListActivity.this, response);
            }
        }
        else if(response.isCommand("queryMachOperatorList")) {
            if(response.resultCode == 0) {

                DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
                try {
                    // Turns off DOCTYPE declarations in the server's XML. A parser that lacks this
                    // feature throws here, and the failure is caught so parsing still goes ahead.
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
                    // Only the first "items" element is read. If there is none, the list stays as
                    // it was.
                    if(nl.getLength() > 0) {
                        Element itemsElem = (Element) nl.item(0);
                        NodeList itemList;
                        Element itemElem;
                        Element elem;

                        // items are named item_0, item_1, ... until the first missing one
                        int i = 0;
                        // Reads item_0, item_1 and so on until a name is missing. With three
                        // items, item_3 returns nothing and the loop stops after three rows.
                        do {
                            itemList = itemsElem.getElementsByTagName("item_" + i);
                            if (itemList.getLength() <= 0)
                                break;

                            itemElem = (Element)itemList.item(0);

                            elem = (Element) itemElem.getElementsByTagName("operator_name").item(0);
                            Map<String, Object> m = new HashMap<String, Object>();
                            // The name is taken from the first child node's value. An empty
                            // "operator_name" element makes this throw, and the rows already added
                            // stay in the list.
                            m.put("operator_name", elem.getFirstChild().getNodeValue());
                            realItemCount++;
                            i++;

                            operatorList.add(m);
                        } while(true);

                    }
                }
                catch (Exception e) {
                    // Any parse error is logged and cut short. Whatever was added before the error
                    // is still shown.
                    log.logError();
                }

                // The adapter is only told to refresh when this reply added rows.
                if (realItemCount > 0) {
                    adapter.notifyDataSetChanged();
                }

                // Visibility follows the whole list size, not just this reply. An empty list shows
                // the no-data text in place of the list.
                if (operatorList.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                }
                else {
                    listView.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                }

            }
            else {
                DialogUtil.showError(this, response);
            }

        }

    }

}
