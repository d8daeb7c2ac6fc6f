/*
 * Maps view-model objects to view classes and views to view-model classes. It first asks the
 * object itself through IViewModel or IViewModelAware, and otherwise derives a class name by
 * swapping naming suffixes. Name-derived results are cached per class in two static maps, so the
 * reflective lookup normally runs once per class.
 */
package com.prilevex.model;

import android.widget.TextView;

import java.util.HashMap;

public class ViewClassMapper {
	private static final String[] viewModelSuffixList={"VM","ViewModel"};
	private static final String[] viewSuffixList={"View"};
	private static HashMap<Class<?>,Class<?>> viewModelToViewMappings=new HashMap<Class<?>,Class<?>>();
	private static HashMap<Class<?>,Class<?>> viewToViewModelMappings=new HashMap<Class<?>,Class<?>>();
	/**
	 * 根据视图模型对象获取视图类类型，<code>string</code>类型的对象对应<code>TextView</code>
	 * @param viewModel
	 * 视图模型对象
	 * @return
	 * 视图类类型
	 */
	public static Class<?> getViewClass(Object viewModel){
		
		if(viewModel instanceof IViewModel){
			return ((IViewModel)viewModel).getViewClass();
		}
		else if(viewModel instanceof String){
			return TextView.class;
		}			
		return getViewClassBySuffix(viewModel,"View");
	}
	/**
	 * 从一个视图对象获取视图模型类的<code>class</code>类型对象
	 * @param view
	 * 视图类型的对象
	 * @return
	 * 视图模型类的<code>class</code>类型对象
	 */
	public static Class<?> getViewModelClass(Object view){		
		if(view instanceof IViewModelAware){
			return ((IViewModelAware)view).getViewModelClass();
		}
		Class<?> cls=viewToViewModelMappings.get(view.getClass());
		if(cls!=null)return cls;
		
		String name=getViewName(view.getClass().getName());
		
		// Tries each view-model suffix in order and keeps the first class that loads;
		// com.app.LoginView is stripped to com.app.Login, then com.app.LoginVM is tried, then
		// com.app.LoginViewModel, and each miss prints a stack trace.
		for(String suffix:viewModelSuffixList){
			try {
				cls=Class.forName(name+suffix);
				break;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		// If no suffix matched, null is stored, and since the cache check above skips null, the
		// search repeats on every later call for that class.
		viewToViewModelMappings.put(view.getClass(), cls);
		return cls;
	}
	
	private static Class<?> getViewClassBySuffix(Object viewModel,String viewSuffix){
		
		Class<?> viewCls=viewModelToViewMappings.get(viewModel.getClass());
		if(viewCls!=null)return viewCls;
		
		String name=getViewModelName(viewModel.getClass().getName());	
		
		// Example: com.app.LoginViewModel is stripped to com.app.Login and becomes
		// com.app.LoginView; com.app.LoginVM gives the same result. A stripped name that already
		// ends in View is kept unchanged.
		if(!name.endsWith(viewSuffix)){
			name=name+viewSuffix;
		}
		
		try {
			viewCls= Class.forName(name);
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
			// A missing view class falls back to TextView, and that fallback is cached like a
			// found class.
			viewCls=TextView.class;
		}
		viewModelToViewMappings.put(viewModel.getClass(), viewCls);
		return viewCls;
	}
	private static String getViewModelName(String classname) {
		for(String suffix:viewModelSuffixList){
			if(classname.endsWith(suffix)){
				return classname.substring(0, classname.length()-suffix.length());
			}
		}
		return classname;
	}
	private static String getViewName(String classname) {
		for(String suffix:viewSuffixList){
			if(classname.endsWith(suffix)){
				return classname.substring(0, classname.length()-suffix.length());
			}
		}
		return classname;
	}
}
