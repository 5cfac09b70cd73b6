/*
 * A pick-or-type panel: a ListView of selectable items above a text field with an OK button. Both
 * inputs report through the same ResultCallBack. A list tap sends the tapped item's stored data
 * object, and OK hides the keyboard and then sends the text field's contents as a String.
 * SetDataItems turns each TSelectItem into a map that the SimpleAdapter binds to the row's title
 * and detail views.
 */
package com.jalmetro.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalmetro.activity.model.data.TSelectItem;
import com.obrora.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TCommonItemListView extends FrameLayout implements AdapterView.OnItemClickListener {
	private String TAG = "TCommonItemListView";
	
	private ListView mListView;
	private SimpleAdapter mAdapter;
	
	private ResultCallBack mCallBack;

    private EditText mEditTextContent;
    private Button mBtnOK;

    /**
     * The SimpleAdapter reads this exact list, so it is cleared and refilled in place and never
     * replaced; notifyDataSetChanged then shows the new rows.
     */
    private ArrayList<HashMap<String, Object>> listdata = new ArrayList<HashMap<String, Object>>(0);
	
	public TCommonItemListView(Context context) {
		super(context);
		inflate(getContext(), R.layout.jalmetro_commonlist_view, this);
		
		mListView = (ListView) findViewById(R.id.listview);
		init();
	}

	public TCommonItemListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext(), R.layout.jalmetro_commonlist_view, this);
		init();
	}

	public TCommonItemListView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflate(getContext(), R.layout.jalmetro_commonlist_view, this);
		init();
	}

	public void setDelete(ResultCallBack callBack) {
		this.mCallBack = callBack;
	}
	
	private void init() {
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
		
		// Each row binds the map's "ItemTitle" and "ItemDetail" values to the views with the same
		// ids. "ItemData" is not shown and is only returned on click.
		mAdapter = new SimpleAdapter(getContext(),
				listdata,
				R.layout.select_item,
				new String[] {"ItemTitle", "ItemDetail"},
				new int[] {R.id.ItemTitle, R.id.ItemDetail});
		
		mListView.setAdapter(mAdapter);

        mEditTextContent = (EditText) findViewById(R.id.edit_text);

        mBtnOK = (Button) findViewById(R.id.btn_ok);
        mBtnOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the callback so it is already going away whatever
                // the listener does next.
                hideSoftKeyborad();

                if (mCallBack != null) {
                    mCallBack.onResult(mEditTextContent.getText().toString());
                }
            }
        });
	}


    /**
     * Acts only while the text field has focus; otherwise the call does nothing.
     */
    public void hideSoftKeyborad() {
        if (mEditTextContent != null && mEditTextContent.isFocused()) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0);
        }
    }

    public void setDefaultText(String text) {
        if (mEditTextContent != null) {
            mEditTextContent.setText(text);
        }
    }



	/**
	 * A null list empties the rows instead of failing. Each item's three values land under
	 * ItemTitle, ItemDetail and ItemData in that order.
	 */
	public void SetDataItems(List<TSelectItem> m_Datalist) {
		if (m_Datalist == null) {
			listdata.clear();
			mAdapter.notifyDataSetChanged();
			return;
		}

		listdata.clear();
		for (int i = 0; i < m_Datalist.size(); i++) {
			TSelectItem mItem = m_Datalist.get(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemTitle", mItem.a());
			map.put("ItemDetail", mItem.b());
			map.put("ItemData", mItem.c());
			listdata.add(map);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		// Positions outside the current rows are ignored, as are taps while no callback is set.
		if (mCallBack != null && listdata != null && position >= 0 && position < listdata.size()) {
			HashMap<String, Object> map = listdata.get(position);
			if (map != null) {
                Object data = map.get("ItemData");
                mCallBack.onResult(data);
			}
		}
	}

	public interface ResultCallBack {
		public void onResult(Object data);
	}

    public static final String TEXT_EDIT_DEFAULT = "TEXT_EDIT_DEFAULT";
    public static final String TEXT_EDIT_ITEMS = "TEXT_EDIT_ITEMS";
    public static final String TEXT_EDIT_RETURN = "TEXT_EDIT_RETURN";


    public static String defaultText;
    public static int defaultPosition;
    public static Object result_data_item = null;
}
