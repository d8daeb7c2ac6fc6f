/*
 * Builds the icon and label lists for the chat window's function menu from a caller-supplied list
 * of drawable resource IDs. The constructor loads one Drawable per ID in list order. It then walks
 * the same IDs again and appends a label from a string-array resource for each ID that matches a
 * known icon.
 */
package com.telravo.function;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.quadebex.mtym.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 聊天窗口功能菜单
 *
 *
 */
public class BAChatFunc {
	/**
	 * 应用上下文
	 */
	private final Context context;
	/**
	 * 自定义功能
	 */
	private ArrayList< Integer > funcIDs;
	/**
	 * 功能列表
	 */
	private List< Drawable > funcList;
	
	private List<String> funcInfoList;
	/**
	 * 构造函数
	 * @param context 应用上下文
	 * @param funcIDs 图标ID列表
	 */
	public BAChatFunc( Context context, ArrayList< Integer > funcIDs ) {
		super();
		this.context = context;
		// The ID list is kept by reference, not copied, and getFuncID reads it later.
		this.funcIDs = funcIDs;
		initDrawable();
		initInfos();
	}
	/**
	 * 初始化图标
	 */
	private void initDrawable() {
		funcList = new ArrayList< Drawable >( funcIDs.size() );
		for( int id : funcIDs ) {
			Drawable d = context.getResources().getDrawable( id );
			funcList.add( d );
		}
	}
	
	private void initInfos(){
		// Each known icon maps to a fixed slot (0 to 11) of this array, so an ID list of the photo
		// and file icons yields labels infos[1] and infos[3]; a slot past the array's end throws
		// ArrayIndexOutOfBoundsException.
		String[] infos = context.getResources().getStringArray( R.array.im_chat_function_item_info );
		funcInfoList = new ArrayList< String >( funcIDs.size() );
		Iterator< Integer > iterator = funcIDs.iterator();
		while( iterator.hasNext() ) {
			switch( iterator.next().intValue() ) {
			case R.drawable.im_chat_func_sgin:
				funcInfoList.add( infos[ 0 ] );
				break;
				
			case R.drawable.im_chat_func_photo:
				funcInfoList.add( infos[ 1 ] );
				break;
				
			case R.drawable.im_chat_func_image:
				funcInfoList.add( infos[ 2 ] );
				break;
			case R.drawable.im_chat_func_file:
				funcInfoList.add( infos[ 3 ] );
				break;
				
			case R.drawable.im_chat_func_shoot:
				funcInfoList.add( infos[ 4 ] );
				break;
				
			case R.drawable.im_chat_func_voice:
				funcInfoList.add( infos[ 5 ] );
				break;
				
			case R.drawable.im_chat_func_video:
				funcInfoList.add( infos[ 6 ] );
				break;
			case R.drawable.im_chat_func_sign_off:
				funcInfoList.add( infos[ 7 ] );
				break;
				
			case R.drawable.im_chat_func_location:
				funcInfoList.add( infos[ 8 ] );
				break;
				
			case R.drawable.im_chat_func_vote:
				funcInfoList.add( infos[ 9 ] );
				break;
				
			case R.drawable.im_chat_func_burn:
				funcInfoList.add( infos[10] );
				break;
			
				
			case R.drawable.im_chat_func_burn_off:
				funcInfoList.add( infos[11] );
				break;
				
			// Unknown IDs add no label, so the label list lines up position by position with the
			// icon list only when every ID matches one of the cases above.
			default:
				break;
			}
		}
	}
	
	/**
	 * 获取功能ID
	 * @param pos 功能位置
	 * @return 功能ID
	 */
	public int getFuncID( int pos ) {
		// Out-of-range positions, negative or past the end, yield 0 instead of throwing; with
		// three IDs, pos 3 returns 0.
		if( pos >= funcIDs.size() || pos < 0 ) {
			return 0;
		} else {
			return funcIDs.get( pos );
		}
	}
	/**
	 * 获取功能列表
	 * @return 功能列表
	 */
	public List< Drawable > getFuncList() {
		// Returns the internal list itself, not a copy.
		return funcList;
	}
	
	public List< String > getFuncInfoList(){
		return this.funcInfoList;
	}
}
