/*
 * Runs on its own thread and writes the activity's productList and areaList only after the whole
 * XML is read and at least one product was found. A failed or empty parse therefore leaves the
 * earlier lists in place. The outcome reaches the UI as a message to the handler; the ApiResult
 * code and tag tell success from failure. Each server is attached to the latest area start tag
 * seen before it. parseGames is a separate synchronous helper that throws on bad XML instead of
 * reporting through the handler.
 */
package com.ixdevo.mach.android.openpos.application;

import android.os.Handler;
import android.util.Xml;

import com.ixdevo.mach.android.util.ApiResult;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses the game's product XML (activity.productXml) off the main thread into the activity's
 * product, area and server lists, then hands the handler an ApiResult tagged
 * "parseFangTeProductXml" (code 0, or -1 when the XML can't be read).
 * <pre>
 * &lt;products&gt;
 *   &lt;product id="..." name="..." price="fen"/&gt; ...
 *   &lt;area id="..." name="..."&gt; &lt;server id="..." name="..."/&gt; ... &lt;/area&gt; ...
 * &lt;/products&gt;
 * </pre>
 * The game list uses the same shape: &lt;games&gt;&lt;game id="..." name="..."/&gt;...&lt;/games&gt;.
 */
class ProductXmlParseTask extends Thread {

    /**
     * Set on both the success and failure results before they are sent.
     */
    static final String TAG = "parseFangTeProductXml";

    final Handler handler;
    final InputFangTeGameStoreInfoActivity activity;

    ProductXmlParseTask(Handler handler, InputFangTeGameStoreInfoActivity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public void run() {
        ApiResult result;
        try {
            List<InputFangTeGameStoreInfoActivity.Item> products = new ArrayList<InputFangTeGameStoreInfoActivity.Item>();
            List<InputFangTeGameStoreInfoActivity.Item> areas = new ArrayList<InputFangTeGameStoreInfoActivity.Item>();
            XmlPullParser parser = Xml.newPullParser();
            // Reads activity.productXml from this worker thread. A null string makes StringReader
            // throw, which lands in the catch as a parse failure.
            parser.setInput(new StringReader(activity.productXml));
            InputFangTeGameStoreInfoActivity.Item area = null;
            // Only start tags are examined. Text, end tags and unknown elements are skipped, so
            // nesting under the root is not checked.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if ("product".equals(name)) {
                    InputFangTeGameStoreInfoActivity.Item product = item(parser);
                    // A missing or non-integer price throws and fails the whole parse rather than
                    // skipping one product.
                    product.price = Integer.parseInt(parser.getAttributeValue(null, "price"));
                    products.add(product);
                } else if ("area".equals(name)) {
                    area = item(parser);
                    areas.add(area);
                } else if ("server".equals(name) && area != null) {
                    area.children.add(item(parser));
                }
            }
            // XML that has areas but no product counts as failure, and the activity lists stay
            // unchanged.
            if (products.isEmpty()) {
                result = new ApiResult(-1, "没有可购买的产品");
            } else {
                activity.productList = products;
                activity.areaList = areas;
                result = new ApiResult(0);
            }
        } catch (Exception e) {
            result = new ApiResult(-1, "产品信息解析失败");
        }
        result.setTag(TAG);
        // what is 0 for both outcomes; only the ApiResult carries the difference.
        handler.obtainMessage(0, result).sendToTarget();
    }

    /**
     * A missing id or name attribute comes back as null rather than failing.
     */
    static InputFangTeGameStoreInfoActivity.Item item(XmlPullParser parser) {
        InputFangTeGameStoreInfoActivity.Item item = new InputFangTeGameStoreInfoActivity.Item();
        item.id = parser.getAttributeValue(null, "id");
        item.name = parser.getAttributeValue(null, "name");
        return item;
    }

    /** Reads the &lt;game id name/&gt; entries of the game list XML. */
    static List<InputFangTeGameStoreInfoActivity.GameItem> parseGames(String xml) throws Exception {
        List<InputFangTeGameStoreInfoActivity.GameItem> games = new ArrayList<InputFangTeGameStoreInfoActivity.GameItem>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "game".equals(parser.getName())) {
                InputFangTeGameStoreInfoActivity.GameItem game = new InputFangTeGameStoreInfoActivity.GameItem();
                game.gameId = parser.getAttributeValue(null, "id");
                game.gameName = parser.getAttributeValue(null, "name");
                games.add(game);
            }
        }
        return games;
    }
}
