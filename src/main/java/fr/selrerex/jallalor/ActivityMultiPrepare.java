/*
 * Makes the base preparation screen lay out its table with a CrossPlacementFragment.
 */
package fr.selrerex.jallalor;

import fr.selrerex.cgandroidapp.activities.CGActivityMultiPrepare;

import app.placement.PlacementFragment;
import app.placement.CrossPlacementFragment;

public class ActivityMultiPrepare extends CGActivityMultiPrepare 
{
	@Override
	public PlacementFragment createTableFragment()
	{
		return new CrossPlacementFragment();
	}
}
