/*
 * Picks one registered direction-handling view to own a drag once the shared DirectionDetector has
 * named its direction. Handler views pass their events to onInterceptTouchEvent and onTouchEvent.
 * ACTION_DOWN clears the target and the dormant flag and restarts detection, and ACTION_MOVE feeds
 * the detector. Once a direction is known, findDispatchView scores the registered views under the
 * touch point and keeps the winner as targetView for the rest of the gesture. Only that view
 * intercepts and receives ONTOUCH_RETURN_PROCEED.
 */
package com.prilevex.eventing;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.prilevex.AppContext;

import java.util.ArrayList;

public class DirectionDispatcher {
	public static int ONTOUCH_RETURN_FALSE = 1;
	public static int ONTOUCH_RETURN_PROCEED = 2;
	/**
	 * Left at the int default 0; onTouchEvent returns it while the direction is still Detecting or
	 * after becomeDormant.
	 */
	public static int ONTOUCH_RETURN_TRUE;
	
	private static DirectionDispatcher instance;
	
	private DirectionDetector detector = DirectionDetector.getInstance();
	private ArrayList<DispatchView> views = new ArrayList<DispatchView>();
	private IHandleDirection claimer; 
	private boolean hasBecomeDormant;
	private boolean isTargetViewFound;
	private View targetView;
	
	private int[] location = new int[2];
	
	public static DirectionDispatcher getInstance(){
		if (instance == null)
			instance = new DirectionDispatcher();	
		return instance;
	}
	
	public IHandleDirection getClaimer() {
		return claimer;
	}

	public void setClaimer(IHandleDirection claimer) {
		this.claimer = claimer;
	}

	/**
	 * Clears each cached activity check, so the next findDispatchView re-evaluates membership
	 * against whatever AppContext then reports as the current activity.
	 */
	public void invalidateState(){
		for(DispatchView d: views){
			d.isInActivityEvaluated = false;
		}
	}
	
	public void registerView(IHandleDirection view){
		DispatchView dispatchView = new DispatchView((View)view);
		views.add(dispatchView);
	}
	
	public void unregisterView(IHandleDirection directionHandler){
		for(int i=0; i<=views.size()-1; i++){
			if(views.get(i).view == directionHandler){
				views.remove(i);
				break;
			}
		}
	}
	
	public void becomeDormant(){
		// Stays set until the next ACTION_DOWN, and only onTouchEvent reads it; interception is
		// not affected.
		hasBecomeDormant = true;
	}
	
	public boolean onInterceptTouchEvent(IHandleDirection directionHandler, MotionEvent event){
		if (event.getAction()==MotionEvent.ACTION_DOWN){
			isTargetViewFound = false;
			targetView = null;
			hasBecomeDormant = false;
			detector.startDetect(event);
		}else if (event.getAction()==MotionEvent.ACTION_MOVE){
			// When several handlers pass the same MOVE event, each repeat call sees a zero delta
			// from the detector's last point and falls under its threshold, so one event advances
			// detection only once.
			detector.continueToDetect(event);
		}
		
		//已经拿到TargetView和当前的View不一致
		if(isTargetViewFound && targetView!=directionHandler){
			return false;
		}
		
		//取消事件不拦截
		if(event.getAction()==MotionEvent.ACTION_CANCEL){
			return false;
		}
		
		//仍然未能确认方向，不拦截
		if(detector.getResult()==MoveDirection.Detecting){
			return false;
		}
	
		//至此，手势方向已明
		//如果未曾找到TargetView,查找之
		if(!isTargetViewFound){
			findDispatchView(event);
		}
		
		//没有找到任何TargetView，不拦截
		if(!isTargetViewFound)
			return false;
		
		//TargetView与当前View一致,将消息上拿，不再继续征询
		if(isTargetViewFound && targetView==directionHandler){
			return true;
		}
	
		return false;
	}
	
	private void findDispatchView(MotionEvent event){
		int rawX = (int)event.getRawX();
		int rawY = (int)event.getRawY();
		int viewMaxScore = 0;
		DispatchView maxView = null;
		
		for(DispatchView dispatchView: views){
			View v = dispatchView.view;
			IHandleDirection directionHandler = (IHandleDirection) v;
			
			//非当前Activity所发出的DirectionDispatcherView忽略
			if(!dispatchView.isInActivity())
				continue;
			
			//不可见者，忽略
			if(v.getVisibility() != View.VISIBLE)
				continue;
			
			//不在区域内的，忽略
			v.getLocationOnScreen(location);
			int left = location[0];
			int top = location[1];
			// The hit test includes both edges: with left 100 and width 50, rawX from 100 to 150
			// counts as inside.
			if(rawX<left || rawX>left+v.getWidth()
				|| rawY<top || rawY>top+v.getHeight()){
				continue;
			}
			
			DirectionDecision vDecision = directionHandler.getDirectionDecision(event, detector.getResult(), detector.getXDirection(), detector.getYDirection());
			int vScore = 0;
			// Discard scores -9000, Accept 0 and any other decision 9000, so the decision
			// outweighs the +90 direction bonus and the depth tie-breaker; Accept with a proper
			// direction at depth 7 scores 97.
			int decisionScore = getDecisionValue(vDecision) - 1;
			decisionScore = decisionScore*9000;
			vScore += decisionScore;
			
			//方向与视图期望方向不一致的，不加分
			boolean properDirection = directionHandler.isProperDirection(detector.getResult());
			if(properDirection){
				vScore += 90;
			}
			
			vScore += dispatchView.getDepth();
			// The best score must exceed 0, so a view totalling 0 or less is not chosen; among
			// equal scores the view registered first is kept.
			if(vScore>viewMaxScore){
				viewMaxScore = vScore;
				maxView = dispatchView;
			}
		}
		
		if(maxView!=null){
			isTargetViewFound = true;
			targetView = maxView.view;
		}
	}
	
	private static int getDecisionValue(DirectionDecision decision){
		if(decision == DirectionDecision.Discard)
			return 0;
		else if(decision == DirectionDecision.Accept)
			return 1;
		//其余决定取最高值
		return 2;
	}
	
	public int onTouchEvent(IHandleDirection directionHandler, MotionEvent event){
		if(event.getAction()==MotionEvent.ACTION_CANCEL)
			return ONTOUCH_RETURN_PROCEED;
		
		if(event.getAction()==MotionEvent.ACTION_MOVE)
			detector.continueToDetect(event);
		
		//手势判定尚在进行中或已休眠，不管
		if(detector.getResult() == MoveDirection.Detecting || hasBecomeDormant == true)
			return ONTOUCH_RETURN_TRUE;
		
		//当没有找到TargetView时.说明在Intercept时就没有视图期望获得
		if(!isTargetViewFound){
			findDispatchView(event);
		}
		
		//TargetView与当前View一致,将消息上拿，不再继续征询
		if(targetView==directionHandler){
			return ONTOUCH_RETURN_PROCEED;
		}
		
		return ONTOUCH_RETURN_FALSE;
	}
		
	private static class DispatchView{
		public View view;
		private int depth;
		private boolean isInActivity;
		public boolean isInActivityEvaluated;
		
		public DispatchView(View view){
			this.view = view;
			this.depth = -1;
		}
		
		public int getDepth(){
			// -1 marks depth as not yet computed; after the first computation the cached value is
			// kept.
			if(depth==-1){
				depth = findDepth(this.view);
			}
			
			return depth;
		}
		
		public boolean isInActivity(){
			if(!isInActivityEvaluated){
				isInActivityEvaluated = true;
				isInActivity = findIsViewInActivity(this.view);
			}
			
			return isInActivity;
		}
		
		/**
		 * 此视图嵌套在一个windowContent中，顶级的parent应该是
		 * 一个不具有parent的，这种通过遍历就找到顶级视图。而不像
		 * 传统的循环层数的遍历
		 */
		private static int findDepth(View view){
			int depth = 0;
			View ancestor = view;
			while(ancestor != null){
				depth++;
				if(ancestor.getParent() instanceof View){
					ancestor = (View)ancestor.getParent();
				}else{
					ancestor = null;
				}
			}
			
			return depth;
		}
		
		/**
		 * 确认此View是否是当前Activity所生成
		 */
		private static boolean findIsViewInActivity(View view){
			Activity currentActivity = AppContext.getCurrentActivity();
			
			//得到ActivityView的顶级视图
			Window window = currentActivity.getWindow();
			View decorView = window.getDecorView();
			// Walks up from the view looking for the current activity's content container;
			// reaching a parent that is not a View ends the walk with false.
			ViewGroup contentParent = (ViewGroup) decorView.findViewById(android.R.id.content);
			
			View ancestor = view;
			while(ancestor != null){
				if(ancestor == contentParent)
					return true;
			
				if(ancestor.getParent() instanceof View){
					ancestor = (View)ancestor.getParent();
				}else{
					ancestor = null;
				}
			}
			
			return false;
		}
	}
}
