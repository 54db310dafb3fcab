/*
 * Builds a non-cancelable product specification dialog filled with the given picture, name, intro
 * and count. Taps on its type, way, material and industry rows and on its minus and plus buttons
 * are forwarded to an OnCommonListener. A null image or text argument, or a negative count, leaves
 * the layout's default in place. The dialog is returned without being shown; its sure and close
 * buttons dismiss it.
 */
package cn.com.braneto.gemueapp.braneto;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.common.OnCommonListener;

public class DialogOnlineProductFunction{
	private Activity activity;

	/**
	 * Each callback is skipped when commonListener is null, so the dialog still displays, and only
	 * the sure and close buttons do anything.
	 */
	public  static Dialog dialogOnlineProductFunction(Activity activity,
			Bitmap bitmap, String productName,
			String productIntro, Boolean isReduce, int count,
			Boolean isAdd, Boolean isType, Boolean isWay, Boolean isMaterial, Boolean isIndustry,
			Boolean sureBtn, final OnCommonListener commonListener) {
		
		final Dialog dialog = new Dialog(activity,R.style.dialogOnlineProductFunction);

		View view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_product_specification, null);
		dialog.setContentView(view);
		// With cancelable off, neither the back key nor a tap outside the window closes the
		// dialog.
		dialog.setCancelable(false);

		ImageView product_picture = (ImageView) view
				.findViewById(R.id.ivProductPicture);
		TextView product_title = (TextView) view.findViewById(R.id.tvProductName);
		TextView product_function_details = (TextView) view

				.findViewById(R.id.tvProductIntro);
		LinearLayout llProductType = (LinearLayout) view.findViewById(R.id.llProductType);
		LinearLayout ll_specification = (LinearLayout) view
				.findViewById(R.id.llProductWay);
		LinearLayout llProductMaterial = (LinearLayout) view.findViewById(R.id.llProductMaterial);
		LinearLayout llProductIndustry = (LinearLayout) view.findViewById(R.id.llProductIndustry);
		
		ImageButton closeBtn = (ImageButton) view
				.findViewById(R.id.close_btn);
		
		ImageView surebtn = (ImageView) view
				.findViewById(R.id.ivSureBtn);
		
		ImageView reduce = (ImageView) view
				.findViewById(R.id.ivReduce);
		TextView tvCount = (TextView) view.findViewById(R.id.count);
		ImageView add = (ImageView) view
				.findViewById(R.id.ivAdd);

		if (bitmap != null) {
			product_picture.setImageBitmap(bitmap);
		}
		if (productName != null) {
			product_title.setText(productName);
		}
		if (productIntro != null) {
			product_function_details.setText(productIntro);
		}
		// A count of zero is shown. The minus and plus buttons do not change this text themselves;
		// they only notify the listener.
		if (count >= 0) {
			tvCount.setText(String.valueOf(count));
		}

		llProductType.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (commonListener != null) {
							commonListener.onProductTypeClick();
						}
					}
				});

		ll_specification.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (commonListener != null) {
							commonListener.onProductWayClick();
						}
					}
				});
		
		llProductMaterial.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (commonListener != null) {
					commonListener.onProductMaterial();
				}
			}
		});
		
		llProductIndustry.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (commonListener != null) {
					commonListener.onProductIndustry();
				}
			}
		});
		
		
		reduce.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (commonListener != null) {
							commonListener.onReduct();
						}
					}
				});

		add.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (commonListener != null) {
							commonListener.onAdd();
						}
					}
				});

		surebtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismisses before notifying, so the listener sees the dialog already
						// closed; the close button below uses the reverse order.
						dialog.dismiss();
						if (commonListener != null) {
							commonListener.onSureClick();
						}
					}
				});
		

		closeBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Notified before the dismiss, unlike with the sure button.
						if (commonListener != null) {
							commonListener.onClose();
						}
						dialog.dismiss();
					}
				});

		return dialog;
	}
}
