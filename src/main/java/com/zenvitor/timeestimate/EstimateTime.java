/*
 * Turns weighted stages into an overall progress fraction. setStage stores the weights and their
 * sum, and each nextStage adds the finished stage's weight to fWeight before advancing nIndex.
 * setScale reports progress inside the current stage. Every fraction goes to show, which does
 * nothing in this class.
 */
package com.zenvitor.timeestimate;

public class EstimateTime implements EstimateStage
{
	private float fWeight = 0;
	private float[] arrStage;
	private float fscale;
	private float fWeightSum;
	private int nIndex;
	
	@Override
	public void show(float fScale)
	{

	}
	
	@Override
	public void setStage( int[] arrStage )
	{
		if ( null != arrStage && arrStage.length > 0 )
		{
			this.arrStage = new float[arrStage.length];
			int i=0;
			while( i < arrStage.length )
			{
				this.arrStage[i] = arrStage[i];
				i++;
			}

		}
		fWeightSum = 0;
		fscale = 0;
		for ( int n : arrStage)
		{
			fWeightSum += n;
		}
		nIndex = -1;
		fWeight = 0;
	}

	@Override
	public void nextStage() 
	{
		fscale = 0;
		
		if ( nIndex >= 0 &&  arrStage != null && arrStage.length > nIndex )
		{
			// With weights {1,3}, the first call reports 0, the second reports 1/4 = 0.25 and the
			// third reports 4/4 = 1.0.
			fWeight += arrStage[nIndex];
		}
		nIndex++;
		
		if ( Math.abs( fWeightSum ) > 1e-6 )
		{
			show( fWeight / fWeightSum );
		}
	}

	@Override
	public void nextStage( boolean bLastStageEnd)
	{
		fscale = 0;
		
		if ( nIndex >= 0 &&  arrStage != null && arrStage.length > nIndex )
		{
			fWeight += arrStage[nIndex];
		}
		nIndex++;
		
		if ( Math.abs( fWeightSum ) > 1e-6 )
		{
			if ( bLastStageEnd )
			{
				show( fWeight / fWeightSum );
			}
		}
	}

	@Override
	public void setScale(float fScale)
	{
		if ( arrStage != null && nIndex < arrStage.length && Math.abs(fWeightSum) > 1e-6 )
		{
			fscale = fScale;
			// With weights {1,3} and stage 1 current, setScale(0.5) reports (3*0.5 + 1)/4 = 0.625.
			show( ( arrStage[nIndex] * fScale + fWeight ) / fWeightSum );
		}
	}

	public float getScale()
	{
		return Math.abs( fWeightSum ) > 1e-6 ?( nIndex < arrStage.length ? ( arrStage[nIndex] * fscale + fWeight ) / fWeightSum : 1.0f )
				 : 0;
	}
	
	@Override
	public void setSubStage( int[] arrStage )
	{
		int nCur = nIndex < 0 ? 0 : nIndex;
		// Splitting is refused once progress has been reported within the current stage. With
		// weights {2,6} at stage 0, sub-stages {1,3} give {0.5,1.5,6}, which keeps the same total.
		if ( null != arrStage && arrStage.length > 0 && nCur < this.arrStage.length && Math.abs(fscale) < 1e-6 )
		{
			float[] tmpStage = new float[this.arrStage.length + arrStage.length - 1];
			int i=0;
			while( i < nCur )
			{
				tmpStage[i] = this.arrStage[i];
				i++;
			}
			int sum = 0;
			i = 0;
			while( i < arrStage.length  )
			{
				sum += arrStage[i];
				i++;
			}
			
			i = 0;
			while( i < arrStage.length  )
			{
				tmpStage[nCur+i] = this.arrStage[nCur]/sum * arrStage[i];
				i++;
			}

			i = nCur+1;
			while( i < this.arrStage.length  )
			{
				tmpStage[arrStage.length+i-1] = this.arrStage[i];
				i++;
			}
			this.arrStage = tmpStage;
		}
	}

}
