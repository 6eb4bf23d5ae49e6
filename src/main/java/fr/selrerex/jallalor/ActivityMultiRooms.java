/*
 * Tells the base rooms screen where each action goes. Creating a room opens the game screen
 * directly, creating a game opens the setup screen, and preparation opens ActivityMultiPrepare.
 * Rooms are listed by a RoomItemAdapter built from the app's data manager.
 */
package fr.selrerex.jallalor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.scores.RoomItemAdapter;

import fr.selrerex.cgandroidapp.activities.CGActivityMultiRooms;

import app.adapters.RoomAdapter;
import app.adapters.RoomListener;

public class ActivityMultiRooms extends CGActivityMultiRooms 
{
	@Override
	public Intent getCreateRoomIntent() 
	{
		return new Intent(this, ActivityGame.class);
	}

	@Override
	public Intent createGameIntent() 
	{
		return new Intent(this, ActivityCreateGame.class);
	}

	@Override
	public Intent preparationIntent() 
	{
		return new Intent(this, ActivityMultiPrepare.class);
	}

	@Override
	public RoomAdapter createRoomAdapter(Context context, RoomListener listener)
	{
		// app is the base activity's field; getDataManager builds the catalog on its first call.
		return new RoomItemAdapter(context, app.getDataManager(), listener);
	}

	@Override
	public int getLegendLayout() 
	{
		return R.layout.layout_multi_icon_help;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	
}
