/*
 * Reacts to a selection in the game spinner of InputFangTeGameStoreInfoActivity and loads that
 * game's products. On the first callback at position 0 it searches gameList for defaultGameName
 * and, if found, selects it and records its index. A change of game resets the product, area and
 * server indexes, and reselecting the current game only refreshes the name. It then reads the
 * game's cached product XML, starting a download when none is stored or a parse task otherwise.
 * Both report back through commHandler.
 */
package com.ixdevo.mach.android.openpos.application;

import android.view.View;
import android.widget.AdapterView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;

import java.net.URLDecoder;

class FangTeGameStoreProductSelectListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    final InputFangTeGameStoreInfoActivity activity;

    FangTeGameStoreProductSelectListener(InputFangTeGameStoreInfoActivity hostActivity)
    {
        activity = hostActivity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        // on the first selection, jump to the default game if the list contains it
        if(activity.isFirstSelection && position == 0)
        {
            // The first-selection flag is cleared on both exits, so this search runs at most once.
            int index = 0;
            do
            {
                // If the default game is not in the list, the search ends and the game at
                // gameIndex loads below.
                if(index >= activity.gameList.size())
                {
                    activity.isFirstSelection = false;
                    break;
                }
                String name = activity.gameList.get(index).gameName;
                if(InputFangTeGameStoreInfoActivity.defaultGameName.equals(name))
                {
                    activity.gameNameText.setText(InputFangTeGameStoreInfoActivity.defaultGameName);
                    // setSelection can call this listener again with index. gameIndex already
                    // equals index and the flag is cleared, so that call only refreshes the name.
                    activity.gameSpinner.setSelection(index);
                    activity.isFirstSelection = false;
                    activity.gameIndex = index;
                    // the default game's products load below in this same call
                    break;
                }
                index++;
            } while(true);
        }
        else if(activity.gameIndex != position)
        {
            // Example: moving from game 2 to game 5 sets gameIndex to 5 and puts product, area and
            // server back to 0, because the old indexes pointed into game 2's lists.
            activity.gameIndex = position;
            activity.productIndex = 0;
            activity.areaIndex = 0;
            activity.serverIndex = 0;
        } else
        {
            activity.gameNameText.setText(activity.gameList.get(activity.gameIndex).gameName);
            return;
        }
        activity.gameNameText.setText(activity.gameList.get(activity.gameIndex).gameName);
        String gameId = activity.gameList.get(activity.gameIndex).gameId;
        // With no id, the name is shown but no products are loaded.
        if(gameId == null)
            return;
        activity.currentGameId = gameId;
        // The stored value is URL-decoded. A missing key falls back to the empty default and so
        // takes the download branch.
        activity.productXml = URLDecoder.decode(activity.settingsForGame.getString((new StringBuilder()).append("game_product_xml_").append(gameId).toString(), ""));
        // no cached product list for this game: download it, otherwise parse the cached one
        if(activity.productXml.length() == 0)
        {
            // The download starts a ReflectInvokeThread given the device, commHandler, the name
            // downloadFangTeProductXml and the game id. It returns right away, with the progress
            // dialog still showing.
            DialogUtil.showProgressDialog(activity.thisActivity, activity.getString(R.string.download_fangte_product_xml_itle), activity.getString(R.string.download_FangTe_product_xml_content));
            activity.currentGameId = gameId;
            (new ReflectInvokeThread(activity.device, activity.commHandler, "downloadFangTeProductXml", activity.currentGameId)).start();
            return;
        } else
        {
            // The parse task is started only after productXml has been set above, and it receives
            // commHandler and the activity.
            DialogUtil.showProgressDialog(activity.thisActivity, activity.getString(R.string.parse_fangte_product_xml_title), activity.getString(R.string.parse_fangte_product_xml_content));
            (new ProductXmlParseTask(activity.commHandler, activity.thisActivity)).start();
            return;
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent)
    {
    }
}
