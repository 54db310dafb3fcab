/*
 * Shows a list of DropMenu entries in a popup and hands the chosen entry's TrainContent list to a
 * listener. The constructor binds a DropMenuAdapter to the list. A tap marks that row as selected,
 * calls MenuOnClickListener with the entry's content, and closes the popup.
 */
package cn.com.braneto.gemueapp.author;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.adapter.DropMenuAdapter;
import cn.com.braneto.gemueapp.bean.DropMenu;
import cn.com.braneto.gemueapp.bean.TrainContent;

import java.util.List;

public class DropMenuPopWindow extends PopupWindow {

    private Context mContext;
    private List<DropMenu> mList;
    private View mView;
    private ListView mListView;
    private MenuOnClickListener mMenuOnClickListener;
    public DropMenuPopWindow(Activity context,List<DropMenu> list,MenuOnClickListener menuOnClickListener, int width){
        super(context);
        mContext = context;
        mList = list;
        mMenuOnClickListener = menuOnClickListener;
        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.drop_menu_layout, null);
        mListView = (ListView) mView.findViewById(R.id.drop_meun_lsitview);
        final DropMenuAdapter adapter = new DropMenuAdapter(mContext,mList);
        mListView.setAdapter(adapter);


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected position is recorded first, then the data set is invalidated so the
                // list redraws with the new selection before the popup closes.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetInvalidated();
                // Reading the item through the parent's adapter returns the same entry as mList at
                // that position.
                DropMenu dropMenu = (DropMenu) parent.getAdapter().getItem(position);
                List<TrainContent> trainContents = dropMenu.getTrainContentList();
                mMenuOnClickListener.onMenuClickListener(trainContents);
                dismissPop();
            }
        });

        setContentView(mView);
        setWidth(width);
        // Height is twice the given width, so a width of 300 px gives a 600 px popup.
        setHeight(width * 2);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x0bffffff);
        setBackgroundDrawable(dw);
    }

    public void dismissPop(){
        dismiss();
    }

    /**
     * Package-private, so only classes in this package can implement it and receive the selection.
     */
    interface MenuOnClickListener{
        void onMenuClickListener(List<TrainContent> list);
    }
}
