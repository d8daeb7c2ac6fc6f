/*
 * Shares one 50 ms tick timer among all started storyboards. Each tick measures the time since the
 * previous tick and since the timer started, and passes both to every storyboard's listener. It
 * then removes every storyboard whose animations have all completed. Removing the last one stops
 * the timer, and the next storyboard added restarts it with a fresh start time.
 */
package com.prilevex.animation;

import android.os.SystemClock;

import com.prilevex.ListenerGroup;
import com.prilevex.TimeSpan;
import com.prilevex.timer.TickTimer;

import java.util.ArrayList;

class StoryboardManager extends ListenerGroup<OnFrameListener> {

	private static StoryboardManager instance;
	private ArrayList<Storyboard> storyboards = new ArrayList<Storyboard>(); 
	private TickTimer timer; 
	private long startTime;
	private long lastFrameTime;
	private boolean isStarted;
	
	public StoryboardManager()
	{
		super(0);
	}
	
	public static StoryboardManager getInstance()
	{
		if (instance == null)
			instance = new StoryboardManager();
		return instance;
	}
	
	public void addStoryboard(Storyboard board)
	{
		storyboards.add(board);
		addListener(board.getOnFrameListener());
		if (!isStarted)
			startTimer();
	}
	
	public void removeStoryboard(Storyboard board)
	{
		storyboards.remove(board);
		removeListener(board.getOnFrameListener());
		if (storyboards.size() == 0)
			stopTimer();
	}
	
	public void startTimer()
	{
		isStarted = true;
		startTime = SystemClock.uptimeMillis();
		lastFrameTime = startTime;
		timer = new TickTimer(TimeSpan.fromMilliseconds(50), new Runnable(){
			@Override
			public void run() {
				long now = SystemClock.uptimeMillis();
				// With the timer started at 1000 and ticks at 1052 and 1101, the listeners get
				// delta 52 then 49, and elapsed 52 then 101.
				long deltaTime = now - lastFrameTime;
				lastFrameTime = now;
				for (OnFrameListener listener : getListeners())
					listener.onFrame(deltaTime, now - startTime);
				
				// Removing one storyboard and then searching again avoids changing the list while
				// it is being walked; the loop ends when none completed remains.
				for (;;)
				{
					Storyboard board = findFirstCompletedStoryboard();
					if (board == null) break;
					removeStoryboard(board);					
				}
			}
		});
		timer.start();
	}
	
	public void stopTimer()
	{
		this.isStarted = false;
		timer.stop();
		timer = null;
	}
	
	private Storyboard findFirstCompletedStoryboard() {
		for (Storyboard board : storyboards)
			if (board.isAllAnimationsCompleted())
				return board;
		return null;
	}
}
