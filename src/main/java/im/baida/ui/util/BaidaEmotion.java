/*
 * Maps text emotion codes, each beginning with "/:", to drawable resource IDs so that a matched
 * code can be shown as an image. The constructor fills a fixed table on every new instance.
 * getImgId then looks up a code exactly as given and returns 0 when no image exists for it.
 * Callers that need many lookups can reuse one instance instead of rebuilding the table each time.
 */
package im.baida.ui.util;

import im.baida.ui.R;

import java.util.HashMap;
import java.util.Map;

/**
 * This class deal with Emotions
 *
 */
public class BaidaEmotion {

    //表情列表
    public Map<String, Integer> map2 = new HashMap<String, Integer>();

    /**
     * Images are numbered in list order, from e100 for the first code to e189 for the last. Keys
     * match case-sensitively, so "/::D" (e113) and "/::d" (e122) are separate entries with
     * different images.
     */
    public BaidaEmotion(){
        map2.put("/::)", R.drawable.e100);
        map2.put("/::~", R.drawable.e101);
        map2.put("/::B", R.drawable.e102);
        map2.put("/::|", R.drawable.e103);
        map2.put("/:8-)", R.drawable.e104);
        map2.put("/::<", R.drawable.e105);
        map2.put("/::$", R.drawable.e106);
        map2.put("/::X", R.drawable.e107);
        map2.put("/::Z", R.drawable.e108);
        map2.put("/::'(", R.drawable.e109);
        map2.put("/::-|", R.drawable.e110);
        map2.put("/::@", R.drawable.e111);
        map2.put("/::P", R.drawable.e112);
        map2.put("/::D", R.drawable.e113);
        map2.put("/::O", R.drawable.e114);
        map2.put("/::(", R.drawable.e115);
        map2.put("/::+", R.drawable.e116);
        map2.put("/:--b", R.drawable.e117);
        map2.put("/::Q", R.drawable.e118);
        map2.put("/::T", R.drawable.e119);
        map2.put("/:,@P", R.drawable.e120);
        map2.put("/:,@-D", R.drawable.e121);
        map2.put("/::d", R.drawable.e122);
        map2.put("/:,@o", R.drawable.e123);
        map2.put("/::g", R.drawable.e124);
        map2.put("/:|-)", R.drawable.e125);
        map2.put("/::!", R.drawable.e126);
        map2.put("/::L", R.drawable.e127);
        map2.put("/::>", R.drawable.e128);
        map2.put("/::,@", R.drawable.e129);
        map2.put("/:,@f", R.drawable.e130);
        map2.put("/::-S", R.drawable.e131);
        map2.put("/:?", R.drawable.e132);
        map2.put("/:,@x", R.drawable.e133);
        map2.put("/:,@@", R.drawable.e134);
        map2.put("/::8", R.drawable.e135);
        map2.put("/:,@!", R.drawable.e136);
        map2.put("/:!!!", R.drawable.e137);
        map2.put("/:xx", R.drawable.e138);
        map2.put("/:bye", R.drawable.e139);
        map2.put("/:wipe", R.drawable.e140);
        map2.put("/:dig", R.drawable.e141);
        map2.put("/:handclap", R.drawable.e142);
        map2.put("/:&-(", R.drawable.e143);
        map2.put("/:B-)", R.drawable.e144);
        map2.put("/:<@", R.drawable.e145);
        map2.put("/:@>", R.drawable.e146);
        map2.put("/::-O", R.drawable.e147);
        map2.put("/:>-|", R.drawable.e148);
        map2.put("/:P-(", R.drawable.e149);
        map2.put("/::'|", R.drawable.e150);
        map2.put("/:X-)", R.drawable.e151);
        map2.put("/::*", R.drawable.e152);
        map2.put("/:@x", R.drawable.e153);
        map2.put("/:8*", R.drawable.e154);
        map2.put("/:pd", R.drawable.e155);
        map2.put("/:<W>", R.drawable.e156);
        map2.put("/:beer", R.drawable.e157);
        map2.put("/:basketb", R.drawable.e158);
        map2.put("/:oo", R.drawable.e159);
        map2.put("/:coffee", R.drawable.e160);
        map2.put("/:eat", R.drawable.e161);
        map2.put("/:pig", R.drawable.e162);
        map2.put("/:rose", R.drawable.e163);
        map2.put("/:fade", R.drawable.e164);
        map2.put("/:showlove", R.drawable.e165);
        map2.put("/:heart", R.drawable.e166);
        map2.put("/:break", R.drawable.e167);
        map2.put("/:cake", R.drawable.e168);
        map2.put("/:li", R.drawable.e169);
        map2.put("/:bome", R.drawable.e170);
        map2.put("/:kn", R.drawable.e171);
        map2.put("/:footb", R.drawable.e172);
        map2.put("/:ladybug", R.drawable.e173);
        map2.put("/:shit", R.drawable.e174);
        map2.put("/:moon", R.drawable.e175);
        map2.put("/:sun", R.drawable.e176);
        map2.put("/:gift", R.drawable.e177);
        map2.put("/:hug", R.drawable.e178);
        map2.put("/:strong", R.drawable.e179);
        map2.put("/:week", R.drawable.e180);
        map2.put("/:share", R.drawable.e181);
        map2.put("/:v", R.drawable.e182);
        map2.put("/:@)", R.drawable.e183);
        map2.put("/:<L>", R.drawable.e184);
        map2.put("/:lvu", R.drawable.e185);
        map2.put("/:bad", R.drawable.e186);
        map2.put("/:love", R.drawable.e187);
        map2.put("/:no", R.drawable.e188);
        // This is the last entry, so any code not listed above resolves to 0 in getImgId.
        map2.put("/:ok", R.drawable.e189);
    }
    /**
     *
     * Get the resource ID of the expression resource ID
     *
     * @param key, key of the emotion
     * @return the drawable resource ID, return 0 if the key is invalid
     */
    public int getImgId(String key){

        // The null check also sends a key that was put with a null value to the 0 result. Without
        // it, the automatic unboxing on return would throw.
        if(map2.containsKey(key) && map2.get(key)!=null){
            return map2.get(key);
        }
        // 0 is the "no image" marker that callers test for. Keys are not trimmed or case-folded
        // here, so getImgId(" /::)") with a leading space returns 0, while "/::)" returns e100.
        return 0;
    }
}
