/*
 * Turns emoticon text codes in chat text into inline images. The constructor reads the codes from
 * a string-array resource, loads one Drawable per entry of mSmileIDs, and pairs the i-th code with
 * the i-th image in a map. It then compiles one regex that matches any code. strToSmiley scans
 * text with that regex and covers each match with an ImageSpan of its mapped image. The
 * constructor also records itself as the shared instance.
 */
package com.telravo.function;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.quadebex.mtym.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天窗口表情
 *
 */
public class BAChatSmiley {
	/**
	 * 应用上下文
	 */
	private final Context context;
	/**
	 * 默认表情
	 */
	public static final int DEFAULT_SMILEY_TEXTS = R.array.smiley_array;
	/**
	 * 单利
	 */
	private static BAChatSmiley instance;
	/**
	 * 表情图标
	 */
	public final int[] mSmileIDs = {
			R.drawable.im_smiley_0, R.drawable.im_smiley_1, R.drawable.im_smiley_2, 
			R.drawable.im_smiley_3, R.drawable.im_smiley_4, R.drawable.im_smiley_5, 
			R.drawable.im_smiley_6, R.drawable.im_smiley_7, R.drawable.im_smiley_8, 
			R.drawable.im_smiley_9, R.drawable.im_smiley_10, R.drawable.im_smiley_11, 
			R.drawable.im_smiley_12,
			R.drawable.im_smiley_13, R.drawable.im_smiley_14, R.drawable.im_smiley_15, 
			R.drawable.im_smiley_16, R.drawable.im_smiley_17, R.drawable.im_smiley_18, 
			R.drawable.im_smiley_19, R.drawable.im_smiley_20, R.drawable.im_smiley_21, 
			R.drawable.im_smiley_22, R.drawable.im_smiley_23, R.drawable.im_smiley_24, 
			R.drawable.im_smiley_25,
			R.drawable.im_smiley_26, R.drawable.im_smiley_27, R.drawable.im_smiley_28, 
			R.drawable.im_smiley_29, R.drawable.im_smiley_30, R.drawable.im_smiley_31, 
			R.drawable.im_smiley_32, R.drawable.im_smiley_33, R.drawable.im_smiley_34, 
			R.drawable.im_smiley_35, R.drawable.im_smiley_36, R.drawable.im_smiley_37, 
			R.drawable.im_smiley_38,
			R.drawable.im_smiley_39, R.drawable.im_smiley_40, R.drawable.im_smiley_41, 
			R.drawable.im_smiley_42, R.drawable.im_smiley_43, R.drawable.im_smiley_44, 
			R.drawable.im_smiley_45, R.drawable.im_smiley_46, R.drawable.im_smiley_47, 
			R.drawable.im_smiley_48, R.drawable.im_smiley_49, R.drawable.im_smiley_50, 
			R.drawable.im_smiley_51,
			R.drawable.im_smiley_52, R.drawable.im_smiley_53, R.drawable.im_smiley_54, 
			R.drawable.im_smiley_55, R.drawable.im_smiley_56, R.drawable.im_smiley_57
			} ;
	
	/**
	 * 表情头像列表
	 */
	private List< Drawable > smileyList;
	/**
	 * 表情文字列表
	 */
	private final String[] smileyTexts;
	/**
	 * 表情和图片映射列表
	 */
	private final HashMap< String, Drawable > smileyToRes;
	/**
	 * 文字匹配正则表达式
	 */
	private final Pattern pattern;
	/**
	 * 构造函数
	 * @param context 应用上下文
	 */
	public BAChatSmiley( Context context ) {
		super();
		this.context = context;
		this.smileyTexts = this.context.getResources().getStringArray( DEFAULT_SMILEY_TEXTS );
		// Images must be loaded before the map is built, because buildSmileyToRes reads smileyList
		// by index.
		initSmileyImage();
		this.smileyToRes = buildSmileyToRes();
		this.pattern = buildPattern();
		// The most recently constructed object becomes the shared instance; getInstance throws
		// NullPointerException until a constructor has run.
		instance = this;
	}
	
	public static BAChatSmiley getInstance() {
		if( instance == null ) {
			throw new NullPointerException(); 
		}
		return instance;
	}
	/**
	 * 获取所有的表情列表
	 * @return 表情列表
	 */
	public List< Drawable > getSmileyList() {
		return smileyList;
	}
	/**
	 * 获取指定位置的表情头像
	 * @param position 表情位置
	 * @return 表情头像
	 */
	public Drawable getSmileyImage( int position ) {
		// Bounds come from the image count (58), not from the number of text codes; out-of-range
		// positions return null.
		if( position < 0 || position >= getSmileyCount() ) {
			return null;
		}
		return smileyList.get( position );
	}
	
	/**
	 * 初始化表情图片
	 */
	private void initSmileyImage() {
		smileyList = new ArrayList< Drawable >();
		final int length = mSmileIDs.length;
		for( int i = 0; i< length ; i++ ) {
			Drawable d = context.getResources().getDrawable( mSmileIDs[ i ] );
			smileyList.add( d );
		}
	}
	
	/**
	 * 获取表情个数
	 * @return 表情个数
	 */
	public int getSmileyCount() {
		return smileyList.size();
	}
	/**
	 * 构建表情和图片映射表
	 * @return 表情和图片映射表
	 */
	private HashMap< String, Drawable > buildSmileyToRes() {
		HashMap< String, Drawable > smileyToRes = new HashMap< String, Drawable>( smileyTexts.length );
		// Code i is paired with image i, so more codes than images makes smileyList.get throw
		// IndexOutOfBoundsException; a repeated code keeps the image of its last occurrence.
		for( int i = 0; i < smileyTexts.length; ++ i ) {
			smileyToRes.put( smileyTexts[ i ], smileyList.get( i ) );
		}
		return smileyToRes;
	}
	/**
	 * 构建表情正则表达式
	 * @return 表情正则表达式
	 */
	private Pattern buildPattern() {
		StringBuilder patternString = new StringBuilder( smileyTexts.length * 3 );
		patternString.append( '(' );
		for( String s : smileyTexts ) {
			// Quoting makes regex metacharacters in a code match literally: codes ":)" and ":("
			// build (\Q:)\E|\Q:(\E). Alternatives are tried in array order, so when an earlier
			// code is a prefix of a later one, the earlier code wins.
			patternString.append( Pattern.quote( s ) );
			patternString.append( '|' );
		}
		patternString.replace( patternString.length() - 1, patternString.length(), ")" );
		return Pattern.compile( patternString.toString() );
	}
	
	/**
	 * 获取指定表情的文字描述
	 * @param index 表情位置
	 * @return 表情的文字描述
	 */
	public CharSequence getSmileyByIndex( int index ) {
		// The index is not range-checked, so a value outside the code array throws
		// ArrayIndexOutOfBoundsException.
		return strToSmiley( smileyTexts[ index ] );
	}
	/**
	 * 文字替换为表情
	 * @param text 要替换的文字
	 * @return 表情
	 */
	public CharSequence strToSmiley( CharSequence text ) {
		SpannableStringBuilder builder = new SpannableStringBuilder( text );
		Matcher matcher = pattern.matcher( text );
		while( matcher.find() ) {
			// Every match is one of the codes, so the lookup finds an image when each code has
			// one; the same Drawable object serves every span of that code.
			Drawable drawable = smileyToRes.get( matcher.group() );
			drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() );
			// Exclusive-exclusive flags keep text typed at either edge of the code out of the
			// image span.
			builder.setSpan( new ImageSpan( drawable, ImageSpan.ALIGN_BOTTOM ), 
					matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
		}
		
		return builder;
	}
	
}
