/*
 * A full-screen popup that opens a PDF from the app's files directory and shows it in a MuPDF
 * reader view beneath a close button. If the document fails to open or has no pages, the core
 * stays null and no reader view is added. A search task uses the same core and, when it finds
 * text, moves the reader to that page. Dismissing the popup releases the core, so a popup instance
 * shows the document only once.
 */
package cn.com.braneto.gemueapp.custorm;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.com.braneto.gemueapp.R;

import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.artifex.mupdfdemo.SearchTask;
import com.artifex.mupdfdemo.SearchTaskResult;

public class EntireScreenPopWindow extends PopupWindow {

    private Context mContext;

    private RelativeLayout mRelativeLayout;
    private ImageButton mClose;
    private MuPDFCore mMuPDFCore;
    private MuPDFReaderView mMuPDFReaderView;
    private SearchTask mSearchTask;

    public EntireScreenPopWindow(final Activity context) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.entire_screen_pop_window, null);
        mClose = (ImageButton) mView.findViewById(R.id.entire_screen_close);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRelativeLayout = (RelativeLayout) mView.findViewById(R.id.entire_screen_layout);

        try {
            mMuPDFCore = new MuPDFCore(context, getFile());
        } catch (Exception e) {
            // A failed open is only logged, and the popup is still built with just the close
            // button.
            e.printStackTrace();
        }
        // An empty document is treated as not opened
        if (mMuPDFCore != null && mMuPDFCore.countPages() == 0) {
            mMuPDFCore = null;
        }

        if (mMuPDFCore != null) {
            mMuPDFReaderView = new MuPDFReaderView(context) {
                @Override
                protected void onMoveToChild(int i) {
                    // Once dismiss has released the core, page moves are ignored instead of being
                    // forwarded to it.
                    if (mMuPDFCore != null)
                        super.onMoveToChild(i);
                }
            };
            mMuPDFReaderView.setAdapter(new MuPDFPageAdapter(context, mMuPDFCore));
            mRelativeLayout.addView(mMuPDFReaderView);
        }

        mSearchTask = new SearchTask(context, mMuPDFCore) {
            @Override
            protected void onTextFound(SearchTaskResult result) {
                SearchTaskResult.set(result);
                // Ask the ReaderView to move to the resulting page
                mMuPDFReaderView.setDisplayedViewIndex(result.pageNumber);
                // Make the ReaderView act on the change to SearchTaskResult
                mMuPDFReaderView.resetupChildren();
            }
        };

        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Takes input focus and covers the screen with a translucent black backdrop.
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
    }

    // The document core is released with the popup; each full-screen view opens its own.
    @Override
    public void dismiss() {
        super.dismiss();
        if (mMuPDFCore != null) {
            mMuPDFCore.onDestroy();
            // Cleared so that a second dismiss does not release the core again.
            mMuPDFCore = null;
        }
    }

    /**
     * Always the same path: the files directory followed by /product.pdf.
     */
    public String getFile() {
        return mContext.getFilesDir().getAbsolutePath() + "/product"
                + ".pdf";
    }
}
