/*
 * Keeps a shared two-way pairing of views and model objects. bind records the pair and pushes the
 * model into the view; the rebind methods look up the partner of one side and push the model again
 * after a change.
 */
package com.prilevex.model;

import android.view.View;
import android.widget.TextView;

import com.prilevex.ContentPresenter;
import com.prilevex.ds.BidirectionalWeakHashMap;

public class BindingManager {
	private static BindingManager instance=new BindingManager();
	public static BindingManager getInstance(){
		return instance;
	}
	private BidirectionalWeakHashMap<View,Object> mappings=new BidirectionalWeakHashMap<View, Object>();
	public Object getModel(View view){
		return mappings.getT2(view);
	}
	public View getView(Object model){
		return mappings.getT1(model);
	}
	/**
	 * view type may be :<br>
	 * <strong>TextView</strong><br>
	 * <code>instance of IView</code>
	 * @param view
	 * @param model
	 */
	public void bind(View view,Object model){
		// A model that is itself a View is neither recorded nor shown.
		if(model instanceof View)return;
		
		mappings.put(view, model);
		
		// Other view types are only recorded in the map; nothing is displayed in them.
		if(view instanceof TextView){
			((TextView)view).setText(model.toString());
		}else if(view instanceof IView){
			((IView)view).bind(model);
		}
		
	}
	public void rebind(Object model){
		View view = getView(model);
		if(view==null)return;
		// ContentPresenter views receive the model through setContent, without the pair being
		// recorded again.
		if(view instanceof ContentPresenter){
			((ContentPresenter)view).setContent(model);
		}else{
			bind(view, model);
		}
		
	}
	public void rebind(View view){
		Object model=getModel(view);
		if(model==null)return;
		bind(view,model);
	}
}
