/*
 * Suggests full email addresses while the user types. On each text change the input is split at
 * the first "@", every built-in domain that starts with the typed domain part is appended to the
 * name, and those addresses become the dropdown list.
 */
package com.ixdevo.mach.android.widget.editText;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.ixdevo.mach.android.widget.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入邮箱时在“@”前的用户名后补全常用邮箱后缀
 */
public class AutoCompleteEmailEditText extends AutoCompleteTextView {

    private static final String[] DOMAINS = {"@qq.com", "@163.com", "@126.com", "@sina.com",
            "@sohu.com", "@gmail.com", "@hotmail.com", "@139.com"};

    public AutoCompleteEmailEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A single typed character is enough for the dropdown to open.
        setThreshold(1);
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                int at = input.indexOf('@');
                // For "tom@16" the name is "tom" and typedDomain is "@16". Without an "@", the
                // whole input is the name and every domain matches the empty prefix.
                String name = at >= 0 ? input.substring(0, at) : input;
                String typedDomain = at >= 0 ? input.substring(at) : "";
                List<String> suggestions = new ArrayList<String>();
                // An empty name, as in "@qq", gives no suggestions.
                if (name.length() > 0) {
                    for (String domain : DOMAINS) {
                        if (domain.startsWith(typedDomain)) {
                            suggestions.add(name + domain);
                        }
                    }
                }
                // A new adapter is built on every change and replaces the previous list.
                setAdapter(new ArrayAdapter<String>(getContext(),
                        android.R.layout.simple_dropdown_item_1line, suggestions));
            }
        });
    }
}
