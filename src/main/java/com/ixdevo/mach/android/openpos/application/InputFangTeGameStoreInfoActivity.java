/*
 * Builds a game top-up order from server data. onCreate requests the game list, and handleCommand
 * fills the game spinner from the reply. A product XML reply is accepted only for currentGameId;
 * it is cached in settingsForGame and parsed by ProductXmlParseTask, whose own reply rebuilds the
 * product, area and server spinners. The selection indices are fields shared with the listener
 * classes. createOrder turns them and the quantity into an amount in cents plus an order text, and
 * confirmText reuses that text.
 */
package com.ixdevo.mach.android.openpos.application;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏充值：选择游戏（游戏列表由服务器下发），再选择产品、大区和服务器（每个游戏的产品信息 XML 由服务器下发，
 * 缓存在 GameInfo 中），输入并确认游戏账号和购买数量，刷卡支付（应用编号 20，充值账号）。
 * 下单（createStoreOrder）成功后确认信息，确认后以 USAGE_TYPE 4 进入读卡。
 */
public class InputFangTeGameStoreInfoActivity extends StoreOrderActivity {

    static final String STORE_APPLICATION_ID = "20";

    /** 游戏 */
    static class GameItem {
        String gameId;
        String gameName;
    }

    /** 产品（price 为单价，分）、大区（children 为其服务器）、服务器 */
    static class Item {
        String id;
        String name;
        /**
         * Unit price in cents; createOrder multiplies it by the purchase quantity.
         */
        int price;
        /**
         * For an area, holds its servers; refreshServers and createOrder pick one by serverIndex.
         */
        List<Item> children = new ArrayList<Item>();
    }

    /** 上次下单的游戏，第一次选择时默认选中 */
    static String defaultGameName = "";

    InputFangTeGameStoreInfoActivity thisActivity;

    EditText firstFieldEdit;
    Button firstFieldClearButton;
    LinearLayout firstFieldClearLayout;
    EditText secondFieldEdit;
    Button secondFieldClearButton;
    LinearLayout secondFieldClearLayout;

    TextView gameNameText;
    Spinner gameSpinner;
    Spinner productSpinner;
    Spinner areaSpinner;
    Spinner serverSpinner;

    List<GameItem> gameList = new ArrayList<GameItem>();
    List<Item> productList = new ArrayList<Item>();
    List<Item> areaList = new ArrayList<Item>();
    /**
     * Cleared when a product parse reply arrives, whether the parse succeeded or failed.
     */
    boolean isFirstSelection = true;
    /**
     * The selection indices are written by the spinner listeners and passed back to setItems to
     * restore positions after adapters are rebuilt.
     */
    int gameIndex;
    int productIndex;
    int areaIndex;
    int serverIndex;
    /**
     * The game whose product XML is awaited: replies for any other game are dropped, and its cache
     * key is removed if parsing fails.
     */
    String currentGameId;
    /**
     * Holds the last accepted product XML, set just before the parse task starts.
     */
    String productXml = "";

    private String orderText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        setContentView(R.layout.input_fangte_game_store_info_activity);
        initViews();
        // The last ordered game name is kept in settingsForGame under default_game_name; the
        // static value is the fallback when nothing is stored.
        defaultGameName = settingsForGame.getString("default_game_name", defaultGameName);
        DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
        // The reply returns through commHandler to handleCommand under the tag
        // downloadFangTeGameXml.
        new ReflectInvokeThread(device, commHandler, "downloadFangTeGameXml").start();
    }

    private void initViews() {
        initStoreViews("游戏充值", new FangTeGameStoreTopBarListener(this), "购买数量");
        // On this screen numberEdit holds the purchase quantity, starting at 1, not an account
        // number.
        numberEdit.setText("1");
        numberEdit.addTextChangedListener(new FangTeGameStoreFormatWatcher(this));

        firstFieldEdit = (EditText) findViewById(R.id.firstFieldEdit);
        firstFieldEdit.setHint("请输入游戏账号");
        firstFieldClearButton = (Button) findViewById(R.id.firstFieldClearButton);
        firstFieldClearLayout = (LinearLayout) findViewById(R.id.firstFieldClearLayout);
        firstFieldEdit.addTextChangedListener(new FangTeGameStoreFirstFieldWatcher(this));
        firstFieldClearButton.setOnClickListener(this);

        secondFieldEdit = (EditText) findViewById(R.id.secondFieldEdit);
        secondFieldEdit.setHint("请再次输入游戏账号");
        secondFieldClearButton = (Button) findViewById(R.id.secondFieldClearButton);
        secondFieldClearLayout = (LinearLayout) findViewById(R.id.secondFieldClearLayout);
        secondFieldEdit.addTextChangedListener(new FangTeGameStoreSecondFieldWatcher(this));
        secondFieldClearButton.setOnClickListener(this);

        gameNameText = (TextView) findViewById(R.id.gameNameText);
        gameSpinner = (Spinner) findViewById(R.id.gameSpinner);
        productSpinner = (Spinner) findViewById(R.id.productSpinner);
        areaSpinner = (Spinner) findViewById(R.id.areaSpinner);
        serverSpinner = (Spinner) findViewById(R.id.serverSpinner);
        ChoiceListener choiceListener = new ChoiceListener();
        productSpinner.setOnItemSelectedListener(choiceListener);
        areaSpinner.setOnItemSelectedListener(choiceListener);
        serverSpinner.setOnItemSelectedListener(choiceListener);
    }

    private void setItems(Spinner spinner, List<String> names, int selection) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // A selection of -1, or an index past the list, leaves the spinner on its default item;
        // the game list is filled this way.
        if (selection >= 0 && selection < names.size()) {
            spinner.setSelection(selection);
        }
    }

    private static List<String> names(List<Item> items) {
        List<String> names = new ArrayList<String>();
        for (Item item : items) {
            names.add(item.name);
        }
        return names;
    }

    private void refreshServers() {
        // With no area at areaIndex, the server spinner is filled with an empty list.
        setItems(serverSpinner, names(areaIndex < areaList.size() ? areaList.get(areaIndex).children : new ArrayList<Item>()), serverIndex);
    }

    /** 产品、大区、服务器的选择；换大区时服务器回到第一个 */
    private class ChoiceListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (parent == productSpinner) {
                productIndex = position;
            } else if (parent == areaSpinner) {
                // Only a real area change resets serverIndex to 0 and rebuilds the server list; a
                // repeated report of the same area keeps the current server.
                if (areaIndex != position) {
                    areaIndex = position;
                    serverIndex = 0;
                    refreshServers();
                }
            } else {
                // Any other parent is the server spinner, the only remaining spinner given this
                // listener.
                serverIndex = position;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.firstFieldClearButton:
                firstFieldEdit.setText("");
                break;
            case R.id.secondFieldClearButton:
                secondFieldEdit.setText("");
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 金额为所选产品的单价乘以购买数量；大区、服务器写入订单附加信息。
     */
    @Override
    void createOrder() {
        // productIndex starts at 0, so an empty productList means products have not loaded yet.
        if (productIndex >= productList.size()) {
            DialogUtil.showMessage(_this, "请先选择游戏和产品");
            return;
        }
        account = firstFieldEdit.getText().toString().trim();
        if (account.length() == 0) {
            DialogUtil.showMessage(_this, "请输入游戏账号");
            return;
        }
        // Both trimmed account entries must be equal: " abc" matches "abc", but "abd" does not.
        if (!account.equals(secondFieldEdit.getText().toString().trim())) {
            DialogUtil.showMessage(_this, "两次输入的游戏账号不一致");
            return;
        }
        int count;
        try {
            // Spaces from the quantity formatting are removed; a blank or non-numeric quantity
            // becomes 0 and is rejected below.
            count = Integer.parseInt(numberEdit.getText().toString().replace(" ", "").trim());
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count <= 0) {
            DialogUtil.showMessage(_this, "请输入正确的购买数量");
            return;
        }
        Item product = productList.get(productIndex);
        // The multiplication is done in long so it cannot overflow. A price of 1000 cents times 3
        // gives 3000 cents, shown as 30.00. A total above Integer.MAX_VALUE is rejected because
        // createStoreOrder receives an int.
        long amountCents = (long) product.price * count;
        if (amountCents <= 0 || amountCents > Integer.MAX_VALUE) {
            DialogUtil.showMessage(_this, "请输入正确的购买数量");
            return;
        }
        String gameName = gameList.get(gameIndex).gameName;
        orderText = gameName + " " + product.name + " x" + count;
        // The area and server are appended only when their indices fit the loaded lists, so a game
        // without areas gives a one-line text.
        if (areaIndex < areaList.size()) {
            Item area = areaList.get(areaIndex);
            orderText += "\n" + area.name;
            if (serverIndex < area.children.size()) {
                orderText += " " + area.children.get(serverIndex).name;
            }
        }
        amountYuan = String.format("%.2f", amountCents / 100.0);
        defaultGameName = gameName;
        // The game name is stored before the order request, so it is remembered even if the order
        // later fails.
        settingsForGame.edit().putString("default_game_name", gameName).commit();
        // The line break becomes a space in the extra info, and the amount goes in cents
        // explicitly instead of through amountYuan.
        createStoreOrder(STORE_APPLICATION_ID, (int) amountCents, orderText.replace('\n', ' '));
    }

    @Override
    Handler confirmHandler() {
        return new FangTeGameStoreHandler(this);
    }

    @Override
    String confirmText() {
        return "游戏账号：" + account + "\n" + orderText + "\n金额：" + amountYuan + "元";
    }

    @Override
    public void handleCommand(ApiResult result) {
        if (result.matchesTag("downloadFangTeGameXml")) {
            List<GameItem> games = null;
            if (result.getCode() == 0) {
                try {
                    games = ProductXmlParseTask.parseGames(result.getString("game_xml"));
                } catch (Exception e) {
                    games = null;
                }
            }
            if (games == null || games.isEmpty()) {
                DialogUtil.showErrorDialog(this, result.getCode() == 0 ? new ApiResult(-1, "游戏列表获取失败") : result);
                return;
            }
            gameList = games;
            List<String> names = new ArrayList<String>();
            for (GameItem game : gameList) {
                names.add(game.gameName);
            }
            setItems(gameSpinner, names, -1);
            // The game listener is attached only after the list is filled, so choices happen only
            // on real data.
            gameSpinner.setOnItemSelectedListener(new FangTeGameStoreProductSpinnerListener(this));
        } else if (result.matchesTag("downloadFangTeProductXml")) {
            Object[] args = result.getArgs();
            String gameId = args != null && args.length > 0 ? (String) args[0] : null;
            // The reply's first argument is the requested game id; replies for a game that is no
            // longer current are dropped, so a slow reply cannot overwrite a newer choice.
            if (gameId == null || !gameId.equals(currentGameId)) {
                return;
            }
            String xml = result.getCode() == 0 ? result.getString("product_xml") : null;
            if (xml == null || xml.length() == 0) {
                DialogUtil.showErrorDialog(this, result.getCode() == 0 ? new ApiResult(-1, "产品信息获取失败") : result);
                return;
            }
            productXml = xml;
            // The XML is cached URL-encoded per game, under game_product_xml_ followed by the game
            // id.
            settingsForGame.edit().putString("game_product_xml_" + gameId, URLEncoder.encode(xml)).commit();
            DialogUtil.showProgressDialog(this, getString(R.string.parse_fangte_product_xml_title), getString(R.string.parse_fangte_product_xml_content));
            new ProductXmlParseTask(commHandler, this).start();
        } else if (result.matchesTag(ProductXmlParseTask.TAG)) {
            if (result.getCode() != 0) {
                // 缓存的信息读不出时去掉，下次重新下载
                settingsForGame.edit().remove("game_product_xml_" + currentGameId).commit();
                productList = new ArrayList<Item>();
                areaList = new ArrayList<Item>();
                DialogUtil.showErrorDialog(this, result);
            }
            // After success or failure, the spinners are rebuilt from productList and areaList
            // with the saved indices where they still fit; after a failure, the lists are empty.
            isFirstSelection = false;
            setItems(productSpinner, names(productList), productIndex);
            setItems(areaSpinner, names(areaList), areaIndex);
            refreshServers();
        } else {
            super.handleCommand(result);
        }
    }
}
