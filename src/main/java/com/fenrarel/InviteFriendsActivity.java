/*
 * Loads invite information for the signed-in user and lets them pick one goods item from a grid,
 * then share an invite link or show it as a QR code. The invite-info request fills the grid, the
 * chance count, the rule text and the tips. selectNum is shared by the grid click listener,
 * loadData and both invite paths, and -1 means nothing is picked. giveFriends and facetoface both
 * go through requestDetail, which fetches an invite code for the picked goods and passes it to the
 * share dialog (type 0) or the QR popup (type 1). dCoderBitmap holds the current QR image, which
 * is recycled when replaced and when the activity is destroyed.
 */
package com.fenrarel;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrarel.adapter.InviteFriendsAdapter;
import com.fenrarel.entity.InviteFriendsGoods;
import com.fenrarel.entity.InviteFriendsGoods.GoodsEntity;
import com.fenrarel.utils.BitmapUtil;
import com.fenrarel.utils.DisplayUtil;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixDialog;
import com.tencent.stat.StatService;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ShareHelper;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.LoadDataView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class InviteFriendsActivity extends BaseActivity{

	private GridView gridView;
	
	private TextView selected,chanceTextView,tv_aging;
	
	private ScrollView scrollView;

	private LoadDataView loadDataView;

	private ZalnolixDialog zalnolixDialog;

	private ArrayList<GoodsEntity> goodsEntityList;

	/**
	 * Either -1 or an index into goodsEntityList whose entry has isChecked set, so the grid shows
	 * at most one checked item.
	 */
	private int selectNum = -1;

	private InviteFriendsAdapter inviteFriendsAdapter;

	private String rule;

	/**
	 * Kept as a field so the previous QR bitmap can be recycled before a new one is made, and
	 * again in onDestroy.
	 */
	private Bitmap dCoderBitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friends);
		initView();
		requestData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dCoderBitmap != null) {
			dCoderBitmap.recycle();
			// Clearing the reference after recycle means the bitmap cannot be recycled a second
			// time.
			dCoderBitmap = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause passes the same page name, so the stat library can pair the begin and end calls
		// for this page.
		StatService.trackBeginPage(this,"邀请好友攒机会");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this,"邀请好友攒机会");
	}

	private void initView() {
		TextView titletextview = (TextView) findViewById(R.id.titletextview);
		if (titletextview != null) {
			titletextview.setText("邀请好友攒“机会”");
		}
		findViewById(R.id.top_left_imageview).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
						StatServiceUtils.trackCustomKVEvent(InviteFriendsActivity.this,
								"mine_pager_invite_friend_click",
								"invite_friend_back_click");
					}
				});
		selected = (TextView) findViewById(R.id.selected);
		chanceTextView = (TextView) findViewById(R.id.chance);
		gridView = (GridView) findViewById(R.id.gridview);
		goodsEntityList = new ArrayList<GoodsEntity>();
		// The list is filled in place later rather than replaced, and each change is followed by
		// notifyDataSetChanged so the grid redraws.
		inviteFriendsAdapter = new InviteFriendsAdapter(getApplicationContext(), goodsEntityList);
		gridView.setAdapter(inviteFriendsAdapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the item that is already selected does nothing. For example, with
				// selectNum 0, a tap on position 2 unchecks item 0, checks item 2 and sets
				// selectNum to 2. When selectNum is -1, the tapped item is only checked.
				if(selectNum != position){
					if(selectNum == -1){
						selectNum = position;
						goodsEntityList.get(position).isChecked = true;
					}else{
						goodsEntityList.get(selectNum).isChecked = false;
						goodsEntityList.get(position).isChecked = true;
						selectNum = position;
					}
					inviteFriendsAdapter.notifyDataSetChanged();
					if(selected != null && goodsEntityList.get(position).longName != null){
						selected.setText(getResources().getString(R.string.selected,goodsEntityList.get(position).longName));
					}
				}
			}
		});
		tv_aging = (TextView) findViewById(R.id.tv_aging);
		try {
			ImageView iv_background = (ImageView) findViewById(R.id.iv_background);
			LinearLayout.LayoutParams  linearParams = (LinearLayout.LayoutParams) iv_background.getLayoutParams(); 
			DisplayMetrics dm = new DisplayMetrics();   
			getWindowManager().getDefaultDisplay().getMetrics(dm);  
		    // Sets the height so the background keeps a 320:295 width-to-height ratio at the
		    // screen width. For example, 720 px wide gives 720/320*295 = 663.75, which the int
		    // cast turns into a height of 663. Any exception, such as layout params that are not
		    // LinearLayout ones, is swallowed and the height stays as laid out.
		    float value_int = (float)dm.widthPixels/320*295; 
		    linearParams.height = (int)value_int; 
		    iv_background.setLayoutParams(linearParams); 
		} catch (Exception e) {
		}
		findViewById(R.id.tv_showrule).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showRule(v);
			}
		});
		scrollView =(ScrollView) findViewById(R.id.sv_totle);
		// The load view's retry click runs requestData again.
		loadDataView = ZalnolixUtil.initLoadDataView(getApplicationContext(),scrollView,new OnClickListener() {

			@Override
			public void onClick(View v) {
				requestData();
			}
		});
	} 

	private void requestData() {
		// With no connection, no request is sent; the user gets a toast and the load view shows
		// its no-network state.
		if(!NetHelper.IsHaveInternet(getApplicationContext())){
			ToastUtils.showLongToast(getApplicationContext(),"网络未连接...");
			loadDataView.loadNotNetwork();
		}else{
			loadDataView.loadStart();
			AsyncHttpUtils.loadData(getApplicationContext(), ZalnolixUtil.getST(getApplicationContext()), "https://api.vendor.example/v2/user/invite-info", null, new ValidateLoginCallback() {
				
				@Override
				public void tgtInvalid(String msg) {
					showLoginOther(msg);
				}
				
				@Override
				public void failure(String msg) {
					loadDataView.loadError();
				}
				
				@Override
				public void success(String result) {
					// The loading state ends before parsing. A null result shows the no-data state
					// instead. A parse that returns null leaves the earlier content as it was.
					loadDataView.loadSuccess();
					if(result != null){
						InviteFriendsGoods inviteFriendsGoods = ZalnolixUtil.fromJson(getApplicationContext(),result, InviteFriendsGoods.class);
						if(inviteFriendsGoods != null){
							loadData(inviteFriendsGoods);
						}
						if(scrollView != null){
							// Returns to the top after new content is filled in.
							scrollView.scrollTo(0, 0);
						}
					}else{
						loadDataView.loadNoData();
					}
				}
			});
		}
	}
	
	/**
	 * Each field of the response is null-checked, so a partial response only updates the views
	 * whose data is present. The first goods item is preselected here, so the invite buttons work
	 * before the user taps the grid.
	 */
	private void loadData(InviteFriendsGoods inviteFriendsGoods){
		//机会更新
		if(chanceTextView != null && inviteFriendsGoods.changeCnt != null){
			chanceTextView.setText(getResources().getString(R.string._20,inviteFriendsGoods.changeCnt));
		}
		rule = inviteFriendsGoods.rule;
		zalnolixDialog = null;
		
		if(inviteFriendsGoods.goods != null){
			goodsEntityList.addAll(inviteFriendsGoods.goods);
			if(goodsEntityList.size() > 0 && goodsEntityList.get(0) != null){
				goodsEntityList.get(0).isChecked = true;
				selectNum = 0;
				if(selected != null && goodsEntityList.get(0).longName != null){
					selected.setText(getResources().getString(R.string.selected,goodsEntityList.get(0).longName));
				}
			}
			inviteFriendsAdapter.notifyDataSetChanged();
		}
		if(tv_aging != null && inviteFriendsGoods.tips != null){
			tv_aging.setText(inviteFriendsGoods.tips);
		}
	}
	
	public void showRule(View v){
		// The dialog is built at the first tap after each load, so it shows the latest rule.
		if(zalnolixDialog == null){
			zalnolixDialog = new ZalnolixDialog.Builder(this).setTitle("活动规则").setMessage(rule).setPositiveButton("确定",null).create();
		}
		zalnolixDialog.show();
	}
	
	public void giveFriends(View v){
		//分享好友
		requestDetail(0);
		StatServiceUtils.trackCustomKVEvent(this,
				"mine_pager_invite_friend_click",
				"invite_friend_share_click");
	}
	
	public void facetoface(View v){
		//面对面邀请
		requestDetail(1);
		StatServiceUtils.trackCustomKVEvent(this,
				"mine_pager_invite_friend_click",
				"invite_friend_invite_click");
	}
	
	/**
	 * Does nothing when no goods item is selected. The link is the fixed register path with the
	 * server code appended. The title, text and image come from the selected goods item. Each
	 * listener callback shows a toast only when it receives a non-null platform.
	 */
	private void inviteFriends(String code){
		if (selectNum != -1){
			GoodsEntity goods = goodsEntityList.get(selectNum);
			String title = goods.shareTitle;
			String content = goods.shareContent;
			String imagUrl = goods.imgUrl;
			String url = "https://passport.vendor.example/register/invite/"+code;
			UMImage image = new UMImage(this, imagUrl);
			ShareHelper.defaultShare(this, title, content, url,
					image, new UMShareListener() {

						@Override
						public void onResult(SHARE_MEDIA platform) {
							if (platform != null) {
								ToastUtils.showShortToast(InviteFriendsActivity.this,
										"成功分享.");
							}
						}

						@Override
						public void onError(SHARE_MEDIA platform, Throwable t) {
							if (platform != null) {
								ToastUtils.showShortToast(InviteFriendsActivity.this,
										"分享失败.");
							}
						}

						@Override
						public void onCancel(SHARE_MEDIA platform) {
							if (platform != null) {
								ToastUtils.showShortToast(InviteFriendsActivity.this,
										"取消分享.");
							}
						}
					});
		}
	}
	
	/**
	 * Checks the network first and the selection second, and shows a toast for whichever check
	 * fails. The progress dialog opened before the request is dismissed on failure, on success and
	 * when parsing throws.
	 */
	private void requestDetail(final int type){
		if(!NetHelper.IsHaveInternet(getApplicationContext())){
			ToastUtils.showLongToast(getApplicationContext(),"网络未连接...");
		}else{
			if(selectNum == -1){
				ToastUtils.showLongToast(getApplicationContext(),"请选择您要赠送的商品货权券...");
			}else{
				dialogShow();
				// The id of the selected goods item is the only parameter sent.
				String goodsId = goodsEntityList.get(selectNum).id;
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("goodsId", goodsId);
				AsyncHttpUtils.loadData(this, ZalnolixUtil.getST(this), "https://api.vendor.example/v2/user/get-invite-code", param, new ValidateLoginCallback() {
					
					@Override
					public void tgtInvalid(String msg) {
						showLoginOther(msg);
					}
					
					@Override
					public void failure(String msg) {
						ToastUtils.showLongToast(getApplicationContext(), msg);
						dialogDismiss();
					}
					
					@Override
					public void success(String result) {
						try {
							if(result != null){
								JSONObject object = new JSONObject(result);
								// getString throws when the response has no "code" field. The
								// catch below then reports the failure instead of sharing.
								String code = object.getString("code");
								if(type == 0){
									inviteFriends(code);
								}else{
									facetoface(code);
								}
							}
							// A null result skips both paths but still closes the progress dialog.
							dialogDismiss();
						} catch (Exception e) {
							ToastUtils.showLongToast(getApplicationContext(), "邀请好友失败,请稍后重试...");
							dialogDismiss();
						}
					}
				});
				
			}
		}
	}
	
	/**
	 * Shows a popup with a QR image of the same invite link that the share path uses. The image is
	 * 180 dp on each side, converted to pixels.
	 */
	private void facetoface(final String code){
		final PopupWindow popupWindow = ZalnolixUtil.initPopupWindow(this, R.layout.popupwindow_facetoface, false);
		View contentView = popupWindow.getContentView();
		ImageView codeImageView = (ImageView)contentView.findViewById(R.id.iv_code);
		String url = "https://passport.vendor.example/register/invite/"+code;
		if (dCoderBitmap != null) {
			// Frees the previous QR image's pixels before the field's only reference to it is
			// overwritten.
			dCoderBitmap.recycle();
		}
		dCoderBitmap = BitmapUtil.create2DCoderBitmap(url,DisplayUtil.dip2px(getApplicationContext(), 180),DisplayUtil.dip2px(getApplicationContext(), 180));
		codeImageView.setImageBitmap(dCoderBitmap);
		contentView.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				StatServiceUtils.trackCustomKVEvent(InviteFriendsActivity.this,
						"mine_pager_invite_friend_click",
						"invite_friend_invite_cancel_click");
			}
		});
		// The popup is anchored to the scroll view's window, at the bottom center with no offset.
		popupWindow.showAtLocation(scrollView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
	}
	
}
