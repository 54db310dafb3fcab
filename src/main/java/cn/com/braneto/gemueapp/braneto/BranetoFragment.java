/*
 * Lets the user narrow the product list by four filter categories, numbered 1 to 4 as fitter
 * types, each picked on a wheel in a bottom popup, and then searches the product database.
 * onCreateView loads the options for each category, gives each of the four chooser buttons an id-0
 * entry as its tag, and prepares the popup. A chooser click sets currentOpt, which the shared
 * TypeAdapter reads to pick its list. Confirming stores the wheel's row as that button's tag,
 * rebuilds listSelectedOpt from all four tags and reloads the other categories' options restricted
 * by those picks. Search turns the picks into products, stores them in the static listProducts and
 * moves to the intro page through mCallback.
 */
package cn.com.braneto.gemueapp.braneto;

import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.common.BaseFragment;
import cn.com.braneto.gemueapp.common.Constants;
import cn.com.braneto.gemueapp.common.dao.ProductDatabase;
import cn.com.braneto.gemueapp.common.model.ProductFitterModel;
import cn.com.braneto.gemueapp.common.model.ProductModel;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class BranetoFragment extends BaseFragment implements View.OnClickListener {
	
	public static String TYPE = "BRANETO";
	
	/**
	 * Created in onCreateView and used for every option and product query.
	 */
	private ProductDatabase db;
	
	/**
	 * Category the popup is editing: 1 type, 2 drive type, 3 material, 4 applicate, the same
	 * numbers passed to getProductFitter. TypeAdapter and the confirm handler both read it, so it
	 * must be set before an adapter is attached.
	 */
	private int currentOpt = 1;
	/**
	 * Current wheel options per category. updateRelatedFitter replaces these lists whole, and the
	 * adapter reads them through the fields each time, so it sees the new lists.
	 */
	private List<ProductFitterModel> listOptType;
	private List<ProductFitterModel> listOptDriveType;
	private List<ProductFitterModel> listOptMaterial;
	private List<ProductFitterModel> listOptApplicate;
	
	private Button mTypeBtn;
	private Button mDriveTypeBtn;
	private Button mMaterialBtn;
	private Button mApplicateBtn;
	
	private ImageButton mSearchBtn;
	private ImageButton mAboutBtn;
	
	/**
	 * Root of this fragment's layout, also used as the anchor for the popup.
	 */
	private View mParentView;
	private PopupWindow mPopWindow;
	private View mPopwindowView;
	private Button mCancelBtn;
	private Button mConfirmBtn;
	
	private WheelView mWheelView;
	
	/**
	 * Rebuilt from the four button tags on each confirm, so it includes id-0 entries. It stays
	 * empty until the first confirm after the view is built, which makes search return every
	 * product.
	 */
	private List<ProductFitterModel> listSelectedOpt = new ArrayList<ProductFitterModel>();
	/**
	 * Static, and filled by a search just before onArticleSelected(INDEX_BRANETO_INTRO) is called.
	 */
	public static List<ProductModel> listProducts;
	
	private List<ProductFitterModel> productFitterModelList= new ArrayList<ProductFitterModel>();
	private List<Integer> _selectedIds = new ArrayList<Integer>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Coming back from the back stack builds a new view: the choices and the popup start anew.
		listSelectedOpt.clear();
		mPopWindow = null;



		// Each category gets an entry with fitter_id 0, pro_id 0 and its own category number as
		// fitter_type. These become the buttons' starting tags, and updateRelatedFitter treats a
		// picked id of 0 as resetting that category.
		ProductFitterModel allType = new ProductFitterModel();
		allType.setFitter_id(0);
		allType.setFitter_name("全部");
		allType.setPro_id(0);
		allType.setFitter_type(1);

		ProductFitterModel allDriveType = new ProductFitterModel();
		allDriveType.setFitter_id(0);
		allDriveType.setFitter_name("全部");
		allDriveType.setPro_id(0);
		allDriveType.setFitter_type(2);

		ProductFitterModel allMaterial=new ProductFitterModel();
		allMaterial.setFitter_id(0);
		allMaterial.setFitter_name("全部");
		allMaterial.setPro_id(0);
		allMaterial.setFitter_type(3);

		ProductFitterModel allApplicate=new ProductFitterModel();
		allApplicate.setFitter_id(0);
		allApplicate.setFitter_name("全部");
		allApplicate.setPro_id(0);
		allApplicate.setFitter_type(4);
		productFitterModelList.add(allType);
		productFitterModelList.add(allDriveType);
		productFitterModelList.add(allMaterial);
		productFitterModelList.add(allApplicate);

		// Options are loaded here without any filter; restriction by the current picks starts only
		// after a confirm.
		db = new ProductDatabase(mContext);
		_selectedIds = db.getAllProductIds();
		listOptType = db.getProductFitter(1);
		listOptDriveType = db.getProductFitter(2);
		listOptMaterial = db.getProductFitter(3);
		listOptApplicate = db.getProductFitter(4);
		Log.d("listOptType",listOptType.size()+"");

		mParentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_braneto, null);
		
		mTypeBtn = (Button) mParentView.findViewById(R.id.chooser_type);
		mTypeBtn.setOnClickListener(this);
		
		mDriveTypeBtn = (Button) mParentView.findViewById(R.id.chooser_drive_type);
		mDriveTypeBtn.setEnabled(true);
		mDriveTypeBtn.setOnClickListener(this);
		
		mMaterialBtn = (Button) mParentView.findViewById(R.id.chooser_material);
		mMaterialBtn.setEnabled(true);
		mMaterialBtn.setOnClickListener(this);
		
		mApplicateBtn = (Button) mParentView.findViewById(R.id.chooser_applicate);
        mApplicateBtn.setEnabled(true);
		mApplicateBtn.setOnClickListener(this);
		
		mSearchBtn = (ImageButton) mParentView.findViewById(R.id.search);
		mSearchBtn.setOnClickListener(this);
		
		mAboutBtn = (ImageButton) mParentView.findViewById(R.id.about);
		mAboutBtn.setOnClickListener(this);
		
		// Only the popup's view and wheel are built here; the PopupWindow itself is created on
		// first show.
		buildPopWindow();
		
		// The labels start with the same text as the id-0 entries' names, so the text and the tags
		// set just below agree.
		initBtnStatus();

		// The confirm handler builds listSelectedOpt from these tags, so every category
		// contributes an entry from the first confirm on.
		mTypeBtn.setTag(allType);
		mDriveTypeBtn.setTag(allDriveType);
		mMaterialBtn.setTag(allMaterial);
		mApplicateBtn.setTag(allApplicate);

		return mParentView;
	}
	
	/**
	 * Reloads option lists from the database restricted by listSelectedOpt. If the pick has id 0,
	 * all four lists are reloaded, including the category just edited. Otherwise only the other
	 * three are reloaded, and the edited category keeps its list so its wheel still offers the
	 * other choices. Example: confirming a type pick with id 5 and fitter_type 1 reloads lists 2,
	 * 3 and 4. The branch is chosen by the item's own fitter_type.
	 */
	private void updateRelatedFitter (ProductFitterModel item, int currentOpt) {
		if (item.getFitter_id() == 0) {
			listOptType = db.getProductFitterWithProIds(listSelectedOpt, 1);
			listOptDriveType = db.getProductFitterWithProIds(listSelectedOpt, 2);
			listOptMaterial = db.getProductFitterWithProIds(listSelectedOpt, 3);
			listOptApplicate = db.getProductFitterWithProIds(listSelectedOpt, 4);
		} else {
			if (item.getFitter_type() == 1) {
				listOptDriveType = db.getProductFitterWithProIds(listSelectedOpt, 2);
				listOptMaterial = db.getProductFitterWithProIds(listSelectedOpt, 3);
				listOptApplicate = db.getProductFitterWithProIds(listSelectedOpt, 4);
			} else if (item.getFitter_type() == 2) {
				listOptType = db.getProductFitterWithProIds(listSelectedOpt, 1);
				listOptMaterial = db.getProductFitterWithProIds(listSelectedOpt, 3);
				listOptApplicate = db.getProductFitterWithProIds(listSelectedOpt, 4);
			} else if (item.getFitter_type() == 3) {
				listOptType = db.getProductFitterWithProIds(listSelectedOpt, 1);
				listOptDriveType = db.getProductFitterWithProIds(listSelectedOpt, 2);
				listOptApplicate = db.getProductFitterWithProIds(listSelectedOpt, 4);
			} else if (item.getFitter_type() == 4) {
				listOptType = db.getProductFitterWithProIds(listSelectedOpt, 1);
				listOptDriveType = db.getProductFitterWithProIds(listSelectedOpt, 2);
				listOptMaterial = db.getProductFitterWithProIds(listSelectedOpt, 3);
			}
		}
	}
	
	/**
	 * Inflates the wheel layout and routes its cancel and confirm buttons to this fragment's
	 * onClick. The wheel shows five rows and starts at row 0. No adapter is set here; each chooser
	 * click attaches one.
	 */
	private void buildPopWindow(){
		mPopwindowView = LayoutInflater.from(mContext).inflate(R.layout.wheel_chooser, null);
		mCancelBtn = (Button) mPopwindowView.findViewById(R.id.cancel_btn);
		mCancelBtn.setOnClickListener(this);
		mConfirmBtn= (Button) mPopwindowView.findViewById(R.id.confirm_btn);
		mConfirmBtn.setOnClickListener(this);
		
		mWheelView = (WheelView) mPopwindowView.findViewById(R.id.content);
		mWheelView.setVisibleItems(5);
		mWheelView.setWheelBackground(android.R.color.transparent);
		mWheelView.setWheelForeground(R.drawable.wheel_val_holo);
		mWheelView.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
		mWheelView.setCurrentItem(0);
	}

	/**
	 * 按钮点击事件
	 */
	public void onClick(View v) {
		// Handles clicks from the four chooser buttons, the popup's cancel and confirm buttons,
		// search and about, all of which were given this listener.
		switch (v.getId()) {
			case R.id.chooser_type:
				// currentOpt is set before the new adapter is attached because the adapter reads
				// it for its count and labels. Resetting to row 0 after showing stops the previous
				// category's position from carrying over.
				currentOpt = 1;
				mWheelView.setViewAdapter(new TypeAdapter(mContext));
				showPopupWindow();
				mWheelView.setCurrentItem(0, true);

				break;
			case R.id.chooser_drive_type:
				currentOpt = 2;
				mWheelView.setViewAdapter(new TypeAdapter(mContext));
				showPopupWindow();
				mWheelView.setCurrentItem(0, true);
				break;
			case R.id.chooser_material:
				currentOpt = 3;
				mWheelView.setViewAdapter(new TypeAdapter(mContext));
				showPopupWindow();
				mWheelView.setCurrentItem(0, true);
				break;
			case R.id.chooser_applicate:
				currentOpt = 4;
				mWheelView.setViewAdapter(new TypeAdapter(mContext));
				showPopupWindow();
				mWheelView.setCurrentItem(0, true);
				break;
			case R.id.cancel_btn:
				// Closes the popup without touching any tag or option list.
				mPopWindow.dismiss();
				break;
			case R.id.confirm_btn:
				ProductFitterModel item = null;
				if (currentOpt == 1) {
					// The wheel row indexes the same list the adapter read, since the lists are
					// only replaced after this lookup.
					item = listOptType.get(mWheelView.getCurrentItem());
					mTypeBtn.setText(item.getFitter_name());
					mTypeBtn.setTag(item);
				} else if (currentOpt == 2) {
					item = listOptDriveType.get(mWheelView.getCurrentItem());
					mDriveTypeBtn.setText(item.getFitter_name());
					mDriveTypeBtn.setTag(item);
				} else if (currentOpt == 3) {
					item = listOptMaterial.get(mWheelView.getCurrentItem());
					mMaterialBtn.setText(item.getFitter_name());
					mMaterialBtn.setTag(item);
				} else if (currentOpt == 4) {
					item = listOptApplicate.get(mWheelView.getCurrentItem());
					mApplicateBtn.setText(item.getFitter_name());
					mApplicateBtn.setTag(item);
				}
				
				// Rebuilt in the fixed order type, drive type, material, applicate; the null
				// checks skip any button that has no tag.
				listSelectedOpt.clear();
				if (mTypeBtn.getTag() != null) {
					listSelectedOpt.add((ProductFitterModel)mTypeBtn.getTag());
				}
				if (mDriveTypeBtn.getTag() != null) {
					listSelectedOpt.add((ProductFitterModel)mDriveTypeBtn.getTag());
				}
				if (mMaterialBtn.getTag() != null) {
					listSelectedOpt.add((ProductFitterModel)mMaterialBtn.getTag());
				}
				if (mApplicateBtn.getTag() != null) {
					listSelectedOpt.add((ProductFitterModel)mApplicateBtn.getTag());
				}
				
				// Must come after listSelectedOpt is rebuilt, because the reload filters by it.
				updateRelatedFitter(item, currentOpt);
				
				mPopWindow.dismiss();
				break;
			case R.id.search:
				// With picks present, they are turned into product ids and then into products. An
				// empty result at either stage shows a toast and stays on this page; the intro
				// page opens only when at least one product is found.
				if (listSelectedOpt.size() > 0) {
					List<Integer> listProductIds = db.getProductIdsWithFitter2(listSelectedOpt);
					if (listProductIds.size() > 0) {
						listProducts = db.getProducts(listProductIds);
						Log.d("listProductIds ",""+listProductIds.size());
						if(listProducts.size()>0){
							mCallback.onArticleSelected(Constants.INDEX_BRANETO_INTRO);
						}else {
							Toast.makeText(getActivity(), "无产品信息", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getActivity(), "无产品信息", Toast.LENGTH_SHORT).show();
					}
				} else {
					// No confirm yet since the view was built, so every product is listed without
					// filtering.
					listProducts = db.getAllProducts();
					mCallback.onArticleSelected(Constants.INDEX_BRANETO_INTRO);
				}
				
				break;
			case R.id.about:
				clickAboutBtn();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 初始化按钮文字
	 */
	public void initBtnStatus() {
		// Resets only the labels; the tags that hold the actual picks are left as they are.
		mTypeBtn.setText("全部");
		mDriveTypeBtn.setText("全部");
		mMaterialBtn.setText("全部");
		mApplicateBtn.setText("全部");

	}
	
	
	/**
	 * 关于我们
	 */
	private void clickAboutBtn() {
		// Replaces the frame_content container with AboutFragment and adds the change to the back
		// stack, so Back returns to this fragment.
		AboutFragment fragment = new AboutFragment();
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.frame_content, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	
	/**
	 * Shows the wheel popup at the bottom centre of the root view, full width and content height.
	 */
	private void showPopupWindow() {
		// The window is created once per view and reused. The flags and touch listener below are
		// reapplied on every show.
		if (mPopWindow == null) {
			mPopWindow = new PopupWindow(mPopwindowView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopWindow.setAnimationStyle(R.style.AnimationFadeFromBottom);
		}
		mPopWindow.setFocusable(true);
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		mPopWindow.setTouchable(true);
		// Outside touches are enabled just above, and PopupWindow uses a background drawable to
		// handle touches outside its area and Back dismissal.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopWindow.showAtLocation(mParentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// An ACTION_OUTSIDE event dismisses the popup and is consumed; all other events return
		// false and reach the wheel and buttons.
		mPopWindow.setTouchInterceptor(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mPopWindow.dismiss();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * One adapter class serves all four categories. Every call reads currentOpt and the matching
	 * list at that moment, so the count and labels follow the current category. Rows use
	 * option_holo_layout with their text placed in opt_name.
	 */
	private class TypeAdapter extends AbstractWheelTextAdapter {
		
		protected TypeAdapter(Context context) {
			// NO_RESOURCE means no separate layout is used for empty rows.
			super(context, R.layout.option_holo_layout, AbstractWheelTextAdapter.NO_RESOURCE);
			
			setItemTextResource(R.id.opt_name);
		}
		
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}
		
		public int getItemsCount() {
			// Any currentOpt outside 1 to 4 falls back to the type list.
			int count = 0; 
			if (currentOpt == 1) {
				count = listOptType.size();
			} else if (currentOpt == 2) {
				count = listOptDriveType.size();
			} else if (currentOpt == 3) {
				count = listOptMaterial.size();
			} else if (currentOpt == 4) {
				count = listOptApplicate.size();
			} else {
				count = listOptType.size();
			}
			
			return count;
		}
		
		protected CharSequence getItemText(int index) {
			// Uses the same fallback as getItemsCount; index must be below that count or get
			// throws.
			String itemText = ""; 
			if (currentOpt == 1) {
				itemText = listOptType.get(index).getFitter_name();
			} else if (currentOpt == 2) {
				itemText = listOptDriveType.get(index).getFitter_name();
			} else if (currentOpt == 3) {
				itemText = listOptMaterial.get(index).getFitter_name();
			} else if (currentOpt == 4) {
				itemText = listOptApplicate.get(index).getFitter_name();
			} else {
				itemText = listOptType.get(index).getFitter_name();
			}
			return itemText;
		}
	}
}
