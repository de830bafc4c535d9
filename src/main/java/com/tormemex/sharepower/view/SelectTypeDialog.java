/*
 * Shows one text row per TypeBean name, with rows in the same order as the beans. A tapped row's
 * position therefore indexes the bean list directly. The dialog closes, and then the bean's name,
 * sort, id and check flag go to the listener.
 */
package com.tormemex.sharepower.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tormemex.sharepower.R;
import com.tormemex.sharepower.bean.TypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the names of its TypeBeans; a tap hands the picked one to the listener.
 */
public class SelectTypeDialog extends Dialog {
    /**
     * Empty until setList; afterwards it is the caller's list itself, so row positions must keep
     * matching it.
     */
    private List<TypeBean> list = new ArrayList<>();
    private OnTypeSelectListener listener;

    public interface OnTypeSelectListener {
        void selectesType(String name, String sort, String id, boolean check);
    }

    public SelectTypeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_type);
    }

    /**
     * Nothing is shown until this is called, since the adapter and the tap handler are set up only
     * here.
     */
    public void setList(List<TypeBean> list) {
        this.list = list;
        List<String> names = new ArrayList<>();
        for (TypeBean bean : list) {
            names.add(bean.getName());
        }
        ListView lv = findViewById(R.id.lv);
        // simple_list_item_1 shows each name as a single line of text.
        lv.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // The field is read at tap time, so the list held at that moment is the one
                // indexed.
                TypeBean bean = SelectTypeDialog.this.list.get(position);
                if (listener != null) {
                    listener.selectesType(bean.getName(), bean.getSort(), bean.getId(), bean.isCheck());
                }
            }
        });
    }

    public void setOnTypeSelectListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }
}
