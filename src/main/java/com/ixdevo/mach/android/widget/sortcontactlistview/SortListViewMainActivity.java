/*
 * Runs a contact picker screen. On creation it loads phone and SIM contacts that have a number and
 * gives each a sort letter from the first pinyin letter of its name. It then sorts them with
 * PinyinComparator and shows them through ContactAdapter. The search box, side index and list
 * clicks are handed to helper listeners that call back into this activity. Typed text goes through
 * filterData, which pushes a filtered, sorted list to the adapter, and the top bar and back key
 * end the screen with a result.
 */
package com.ixdevo.mach.android.widget.sortcontactlistview;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("NewApi")
public class SortListViewMainActivity extends BaseActivity {

	private ClearEditText mClearEditText;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	private static final String[] PROJECTION = new String[] 
			{ ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, 
		ContactsContract.CommonDataKinds.Phone.NUMBER,
			ContactsContract.CommonDataKinds.Phone.CONTACT_ID, };

	TopBar topBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview_sort_main);
		initView();
		initData();
	}

	public void initData() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the screen with RESULT_CANCELED and no data, the same as the top bar's left
		// action.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			_this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private TextView dialog;
	private SideBar sideBar;
	ListView listView;
	ContactAdapter adapter;
	int currentIndex = 0;
	/**
	 * The full contact list, loaded once in initView; filterData selects from it, and the top bar
	 * listener reads from it by position.
	 */
	List<SortModel> SourceDataList;

	public void initView() {
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setTopBarListener(new ContactSelectActionListener(SortListViewMainActivity.this));

		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(this));

		listView = (ListView) findViewById(R.id.country_lvcountry);
		listView.setOnItemClickListener(new ContactItemClickListener(this));
		// Loading and sorting finish before the adapter is created, so the list is already sorted
		// when first shown.
		SourceDataList = loadContacts();
		Collections.sort(SourceDataList, pinyinComparator);
		adapter = new ContactAdapter(this, SourceDataList);
		listView.setAdapter(adapter);

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new FilterTextWatcher(this));

	}

	/**
	 * Reads phone-number rows from the contacts provider, then rows from the SIM's ADN table with
	 * the same projection, and appends both to one list. Columns are read by their position in
	 * PROJECTION, so 0 is the name and 1 the number. Any exception ends loading and returns the
	 * rows gathered up to that point.
	 */
	private List<SortModel> loadContacts() {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		try {
			ContentResolver resolver = _this.getContentResolver();
			Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					PROJECTION, null, null, null);
			SortModel sortModel;
			if (phoneCursor != null) {
				while (phoneCursor.moveToNext()) {
					// 得到手机号码
					String phoneNumber = phoneCursor.getString(1);
					// 当手机号码为空的或者为空字段 跳过当前循环
					if (TextUtils.isEmpty(phoneNumber))
						continue;

					// 得到联系人名称
					String contactName = phoneCursor.getString(0);

					Long contactid = phoneCursor.getLong(2);

					sortModel = new SortModel();
					sortModel.setName(contactName);
					sortModel.setPhoneNumber(phoneNumber );
					// 汉字转换成拼音
					String pinyin = characterParser.getPinyin(contactName);
					// Only the first letter of the pinyin counts: if getPinyin returned
					// "zhangsan", sortString would be "Z".
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						sortModel.setSortLetters(sortString.toUpperCase());
					} else {
						// Names whose pinyin starts with a digit, symbol or any other character
						// outside A to Z are grouped under "#", matching the last entry of the
						// side bar.
						sortModel.setSortLetters("#");
					}
					mSortList.add(sortModel);
				}
				phoneCursor.close();
			}

			// 读取SIM卡联系人
			phoneCursor = resolver.query(Uri.parse("content://icc/adn"), PROJECTION, null,
					null, null);

			// If the SIM query returns null, only the phone contacts gathered above are returned.
			if (phoneCursor != null) {
				while (phoneCursor.moveToNext()) {
					String phoneNumber = phoneCursor.getString(1);
					// 当手机号码为空的或者为空字段 跳过当前循环
					if (TextUtils.isEmpty(phoneNumber))
						continue;

					// 得到联系人名称
					String contactName = phoneCursor.getString(0);
					sortModel = new SortModel();
					sortModel.setName(contactName);
					sortModel.setPhoneNumber(phoneNumber);

					// 汉字转换成拼音
					String pinyin = characterParser.getPinyin(contactName);
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						sortModel.setSortLetters(sortString.toUpperCase());
					} else {
						sortModel.setSortLetters("#");
					}
					mSortList.add(sortModel);
				}
				phoneCursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	final void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		// An empty filter shows the whole list; that list is SourceDataList itself, so the sort
		// below reorders the source in place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDataList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDataList) {
				String name = sortModel.getName();
				// Keeps a contact if the typed text occurs anywhere in the name or begins its
				// pinyin, both compared case-sensitively; for example, "zh" keeps names whose
				// pinyin begins with "zh".
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getPinyin(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void handleCommand(ApiResult result) {

	}

}
