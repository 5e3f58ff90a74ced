/*
 * Shows a shop's profile: logo, banner, credit stars, name, keeper, address, phone and
 * description. onCreate reads the shop id, and initView finds and styles the views, then asks
 * ShopInfoModel for the shop. The answer arrives in OnHttpResponse, which reads the model's shop
 * field and fills the views. Until that response, and if it carries no shop, the views keep their
 * layout contents.
 */
package module.tradecore.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.ImageLoaderUtils;

import brarilia.model.ShopInfoModel;
import brarilia.protocol.EcapiShopGetApi;
import brarilia.protocol.SHOP;

import uikit.component.BaseActivity;

public class ShopInfoActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

	public static final String SHOP_ID = "shop_id";
	private String shop_id;// 店铺id
	private ImageView mBack;
	private TextView mTitle;

	/**
	 * Last shop received from the model; set only by OnHttpResponse.
	 */
	private SHOP shop;
	private SimpleDraweeView mShopLogoBg;// 背景
	private SimpleDraweeView mShopLogo;// 头像
	
	private TextView mShopCredit_title; // 商家信用
	/**
	 * The five star views are filled left to right according to the credit value in
	 * OnHttpResponse.
	 */
	private ImageView mShopCreditOne; //信用一
	private ImageView mShopCreditTwo;
	private ImageView mShopCreditThree;
	private ImageView mShopCreditFour;
	private ImageView mShopCreditFive;
	
	private TextView mShopName;// 商家名称
	
	private TextView mShopUser_title;// 掌柜
	private TextView mShopUser;
	
	private TextView mShopIntro;// 介绍
	
	private TextView mShopAddress_title; // 地址
	private TextView mShopAddress;
	
	private TextView mShopTel_title;// 电话
	private TextView mShopTel;
	
	/**
	 * Sends the request for shop data and holds the result in its shop field, which OnHttpResponse
	 * reads.
	 */
	private ShopInfoModel mShopInfoModel;//店铺信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_shop_info);
		 // May be null if the caller passed no extra; it is forwarded unchanged to getShopInfo.
		 shop_id = getIntent().getStringExtra(SHOP_ID);
		 initView();
	}

	private void initView() {
		
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mShopLogoBg = (SimpleDraweeView) findViewById(R.id.shop_info_logo_bg);
		mShopLogo = (SimpleDraweeView) findViewById(R.id.shop_info_logo);
		
		mShopCredit_title = (TextView) findViewById(R.id.shop_info_credit_title);
		mShopCreditOne = (ImageView) findViewById(R.id.shop_info_credit_one);
		mShopCreditTwo = (ImageView) findViewById(R.id.shop_info_credit_two);
		mShopCreditThree = (ImageView) findViewById(R.id.shop_info_credit_three);
		mShopCreditFour = (ImageView) findViewById(R.id.shop_info_credit_four);
		mShopCreditFive = (ImageView) findViewById(R.id.shop_info_credit_five);
		
		mShopName = (TextView) findViewById(R.id.shop_info_name);
		mShopUser_title =(TextView) findViewById(R.id.shop_info_user_title);
		mShopUser =(TextView) findViewById(R.id.shop_info_user_text);
		mShopIntro =(TextView) findViewById(R.id.shop_info_present_text);
		mShopAddress_title =(TextView) findViewById(R.id.shop_info_address_title);
		mShopAddress =(TextView) findViewById(R.id.shop_info_address_text);
		mShopTel_title =(TextView) findViewById(R.id.shop_info_tel_title);
		mShopTel =(TextView) findViewById(R.id.shop_info_tel_text);

		// Every field uses the H4 size; labels take the gray text colour and values the normal
		// text colour.
		mShopName.setTextSize(ThemeCenter.getInstance().getH4Size());
		mShopName.setTextColor(ThemeCenter.getInstance().getTextColor());
		mShopUser_title.setTextSize(ThemeCenter.getInstance().getH4Size());
		mShopUser_title.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mShopUser.setTextSize(ThemeCenter.getInstance().getH4Size());
		mShopUser.setTextColor(ThemeCenter.getInstance().getTextColor());
		mShopCredit_title.setTextSize(ThemeCenter.getInstance().getH4Size());
		mShopCredit_title.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mShopAddress_title.setTextSize(ThemeCenter.getInstance().getH4Size());
		mShopAddress_title.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mShopAddress.setTextSize(ThemeCenter.getInstance().getH4Size());
		mShopAddress.setTextColor(ThemeCenter.getInstance().getTextColor());
		mShopTel_title.setTextSize(ThemeCenter.getInstance().getH4Size());
		mShopTel_title.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mShopTel.setTextSize(ThemeCenter.getInstance().getH4Size());
		mShopTel.setTextColor(ThemeCenter.getInstance().getTextColor());

		mBack.setOnClickListener(this);
		mTitle.setText(getResources().getString(R.string.shop_information));

		// The request is sent only after all views are found, because the response handler writes
		// to them.
		mShopInfoModel=new ShopInfoModel(this);
		mShopInfoModel.getShopInfo(this, shop_id);
	}


	@Override
	public void OnHttpResponse(HttpApi httpApi) {
        // Only the shop-get response is handled; the model's shop field is read after it arrives.
        if (httpApi.getClass().equals(EcapiShopGetApi.class)) {
			shop = mShopInfoModel.shop;
			// A null shop leaves every view as laid out.
			if(shop !=null){
				// A null or empty logo URL falls back to the theme's store icon, centred inside
				// the view instead of loaded from the network.
				if(shop.logo!=null&&shop.logo.length()>0){
					ImageLoaderUtils.getInstance().setImage(mShopLogo, shop.logo);
				}else {
					mShopLogo.setImageBitmap(ThemeCenter.getInstance().getStoreOrderIcon());
					mShopLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}

				// The banner follows the same rule, falling back to the larger store icon.
				if(shop.banner!=null&&shop.banner.length()>0){
					ImageLoaderUtils.getInstance().setImage(mShopLogoBg, shop.banner);
				}else {
					mShopLogoBg.setImageBitmap(ThemeCenter.getInstance().getStoreBigIcon());
					mShopLogoBg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}

				// Credit n lights the first n star views with the theme star icon and leaves the
				// rest unchanged. For example, credit 3 sets one, two and three, while four and
				// five keep their layout image. Any value outside 0 to 5, above or below, falls to
				// default and lights all five.
				switch (shop.credit) {
				case 0:
					//查看店铺信息 返回的信誉值0时不显示五个星
					break;
				case 1:
					mShopCreditOne.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
					break;
				case 2:
					mShopCreditOne.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
					mShopCreditTwo.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
					break;
				case 3:
					mShopCreditOne.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
					mShopCreditTwo.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
					mShopCreditThree.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
					break;
				case 4:
					mShopCreditOne.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
					mShopCreditTwo.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
					mShopCreditThree.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
					mShopCreditFour.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
					break;
				case 5:
					mShopCreditOne.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
					mShopCreditTwo.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
					mShopCreditThree.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
					mShopCreditFour.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
					mShopCreditFive.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
					break;
				default:
					mShopCreditOne.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
					mShopCreditTwo.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
					mShopCreditThree.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
					mShopCreditFour.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
					mShopCreditFive.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
					break;
				}
				// Name, keeper, address and phone are shown as the server sent them.
				mShopName.setText(shop.name);
				mShopUser.setText(shop.keeper);
				mShopAddress.setText(shop.address);
				mShopTel.setText(shop.tel);
				// The description is wrapped in a font tag with a fixed dark colour and parsed as
				// HTML, so any markup inside desc is rendered rather than shown as text.
				String str="<font color='#252525'>"+shop.desc+"</font>";
				mShopIntro.setText(Html.fromHtml(str));
			}
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_back://返回
			finish();
			break;
		default:
			break;
		}
		
	}
}
