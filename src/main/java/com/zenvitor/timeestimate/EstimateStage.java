/*
 * Contract for reporting progress through a sequence of weighted stages, optionally split into
 * sub-stages.
 */
package com.zenvitor.timeestimate;

public interface EstimateStage
{
	void setStage( int[] arrStage );
	void setSubStage( int[] arrStage );  //要在setStage之后直接调用
	void nextStage();
	void nextStage( boolean bLastStageEnd ); //bLastStageEnd==false，将不会触发前一阶段show的调用
	void setScale( float fScale ); 
	void show( float fScale ); //返回当前的进度，[0,1]
}
