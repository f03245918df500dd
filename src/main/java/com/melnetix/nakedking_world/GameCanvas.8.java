package com.melnetix.nakedking_world;

import android.graphics.Bitmap;
import android.view.MotionEvent;

public class GameCanvas  extends MCanvas
{	
	static final byte[]  ar_sndData;
	                                                                                  
	static final byte[][] ar_monData;
	
	static final int[] ar_itemData;
	
	Ani[] ani;
	byte[] arEBuf;
	byte[] arMslBuf;
	byte[] arPBuf;
	int boundY;
	int buildExp;
	byte buildState;
	byte buildStep;
	Building[] building;
	char[] charTutorial1;
	char[] charTutorial2;
	Blood[] chip;
	int curItemIdx;
	int delayCnt;
	Effect[] effWisp;
	Enemy[] enemy;
	byte gameState;
	Bitmap[] imgPauseUi;
	Bitmap lookUnit;
	boolean menu_on;
	int mineTime;
	int minerId;
	int minerPartnerId;
	Partner[] partner;
	boolean readyItemSet;
	byte resultState;
	int scrCnt;
	byte scrDir;
	byte selMon;
	Sprite[][] sprEBuf;
	Sprite[][] sprMslBuf;
	Sprite[][] sprPBuf;
	int totAni;
	int totBuild;
	int totMine;
	int totPartner;
	int tutorialCnt;
	int tutorialIdx;
	boolean tutorialOpen;
	Bitmap[] bgImg = null;
	char[] curDlg = null;
	int[] itemTot = new int[6];
	final int[] coolCnt;
	final byte[] unitLv;
	final byte[] setItemIdx;
	boolean touchTurn;
	float dx;
	float ux;
	
	byte[] partnerId;
	int curSelUnit;
	int selBufCnt;
	int[] ar_selAction;
	Bitmap[] bufImg;
	Bitmap[] uiImg;
	int totEnemy;
	
	public static String[] str_itemName;
	boolean[] bUnit;
	boolean[] flag_selUnit = new boolean[9];
	boolean[] flag_outUnit = new boolean[4];
	
	
	int menuDropY;
	byte selState;
	int curBoxIdx;
	int buildCnt;
	
	Bitmap takeImg;
	Bitmap resultStrImg;
	int resultCnt;
	
	int curScore;
	int cntScore;
	
	int upgradeCnt;
	byte upgradeId;
	boolean startUpgrade;
	@Override
	public boolean onTouchEvent(MotionEvent pointer) {
        // Until the first frame is painted every touch is consumed and ignored, so no state reacts
        // to input before it has been drawn.
        if (notPainted) return true;
        // touchTurn stays true only while this handler runs and is cleared just before the single
        // exit at the bottom; the early returns inside leave it true.
        touchTurn = true;
        // screen coordinates scaled to the game's coordinate space
        float ex = pointer.getX()* MMain.scrW /MMain.scrW2;
        float ey =pointer.getY()* MMain.scrH /MMain.scrH2;
    	// Almost all input is taken on ACTION_DOWN; ACTION_UP is used only to finish a horizontal
    	// swipe started at dx.
    	if (pointer.getAction() == MotionEvent.ACTION_DOWN) {
    		dx = pointer.getX();
    		// pause menu
    		if(menu_on)
    		{
    			// The pause menu hit test runs before the state dispatch, and a hit returns at
    			// once, so the same tap never reaches the screen underneath.
    			for(int i=0; i<3; i++)
    			{	
    				if(MMain.isTouch(RES.rRect[74+i],ex,ey)) 
    				{   
    					sndPlayer.playSound(27,false);
                		menu_on = false;
                		// Button 1 spends one heart to restart through state 7; with no hearts
                		// left it falls through to state 8, the same state button 2 enters.
                		if(i==1)
                		{
                			if(MMain.TOT_HEART > 0)
                			{
                				MMain.TOT_HEART--; 
                				// itemData[5] mirrors TOT_HEART and must be updated before
                				// saveGameData so the saved count matches the one in memory.
                				MMain.itemData[5] = MMain.TOT_HEART;
                				saveGameData();
	                			initState((byte)7);
                			}
                			else initState((byte)8);
                		}
                		else if(i==2) 
                			initState((byte)8);
                		return true;
                	} 
            	}
    		} 
    		if(gameState == 0 || gameState == 7 || gameState == 6 || gameState == 8 || gameState == 3) 
    		{
    			mKeyPressed(82);
    		}
    		else if(gameState == 4)//result
    		{
    			// Taps on the result screen are ignored for the first 40 counts of resultCnt, so a
    			// tap left over from play cannot skip the result.
    			if(resultCnt > 40)
    			{
    				if(resultState == 0)
    				{
    					if(!onBright) 
    					{
    						resultState = 1;
    						resultCnt = 1;
    						boundY = 0; 
    					}
    				}
    				else if(resultState == 1)
    				{
    					// The first tap in result state 1 jumps the counting score straight to
    					// curScore; only a tap after the count has finished moves on to state 5.
    					if(cntScore < curScore)
    						cntScore = curScore;
    					else initState((byte)5);
    				}
    			}	
    		}
    		else if(gameState == 1)//lobby  
    		{
    			// While an upgrade animation runs, every lobby touch is swallowed.
    			if(startUpgrade)
    				return true; 
    			if(tutorialCnt > 0)
				{
                    if(tutorialOpen)
                    {
                   		// Tutorial buttons respond only once tutorialCnt passes the combined
                   		// length of both tutorial texts, so the dialogue must finish before it can
                   		// be dismissed.
                   		if(tutorialCnt>charTutorial1.length+charTutorial2.length)
                   		{
                    		boolean okbut = false;
                    		if(tutorialIdx==0)
                    		{                         
                    			if(MMain.isTouch(RES.rRect[8],ex,ey))	
                    				okbut = true;
                    			
                    		}
                    		else if(tutorialIdx==1)
                    		{                        
                    			if(MMain.isTouch(RES.rRect[17],ex,ey))
                    				okbut = true;
                    		}
                    		else if(tutorialIdx==4)
                    		{
                    			okbut = true;
                    		}
                    		else if(tutorialIdx==5)
                    		{ 
                    			
                    			if(MMain.isTouch(RES.rRect[35],ex,ey))
		        				{
		        					okbut =true; 
		        					initMenuInfo();
		        				}
                    		}
                    		else if(tutorialIdx==7)
                    		{
                    			if(MMain.isTouch(RES.rRect[6],ex,ey))
                    			{
                    				okbut = true;
                    				initMenuTower(); 
                    			}
                    		}
                    		if(okbut)		
                        	{
                        		// Setting tutorialCnt to 1 instead of 0 keeps the tutorial branch
                        		// active, so the next touch is still consumed by the tutorial
                        		// path.
                        		tutorialCnt = 1;
                    			tutorialOpen = false;
                        	}
                   		}
                    }
                    // Any touch while a tutorial is running returns here, even when it misses the
                    // required button.
                    return true;
				}
    			else if(onPopup)
    			{
    				onPopup = false;
    				return true;
    			}
    			else if(selState == 0)
    			{
    				if(MMain.isTouch(RES.rRect[17],ex,ey))
	                {
	                	mKeyPressed(23);
	                	for(int i=0; i<bUnit.length; i++)
	                		bUnit[i] = false;
	                }
	                else if(MMain.isTouch(RES.rRect[4],ex,ey))
	                {
	                	mKeyPressed(4);
	                }
	                else if(MMain.isTouch(RES.rRect[35],ex,ey))
	                {
	                	if(MMain.ar_getUnit[curBoxIdx]>0)
	                		initMenuInfo();
	                }
	                else if(MMain.isTouch(RES.rRect[23],ex,ey))
	                {
	                	// upgrade the selected unit if its group level allows it
	                	int curId = MMain.ar_getUnit[curBoxIdx];
	                	// ar_monData[curId] is read before the check curId > 0, so curId 0 must
	                	// still index a valid row.
	                	byte curLv = ar_monData[curId][15];
	                	byte mno = ar_monData[curId][12];
	                	// The unit tree stores pairs per unit number: index mno*2 holds the
	                	// required group level (-1 means no upgrade) and mno*2+1 holds the unit it
	                	// becomes.
	                	byte reqLv = MMain.ar_unitTree[curLv][mno*2];
	                	if(curId > 0 && MMain.ar_unitTree[curLv][mno*2] != -1)
	                	{
	                		if(MMain.unitLv[curLv] >= reqLv)
	                		{
	                			upgradeId = MMain.ar_unitTree[curLv][mno*2+1];
	    						upgradeCnt = 0;
	    						startUpgrade = true;
	                		}
	                	}
	                	
	                }
                	else
                	{
                		for(int i=0; i<3; i++)
                		{
                			if(MMain.isTouch(RES.rRect[i+5],ex,ey)) {
                				if(i==0) initMenuPotion();
        						else if(i==1) initMenuTower();
        						else initMenuShop(); 
                				curBoxIdx = 0;
                				sndPlayer.playSound(9,false);
                            	// 720 is the starting drop offset of the sub-menu panel, reset
                            	// each time a menu is opened or closed.
                            	menuDropY = 720;
                            }	
    					}
                		// first tap selects a unit box, a second tap puts it into a free party slot
                		for(int i=0; i<9; i++)
                		{
            				if(MMain.isTouch(RES.rRect[i+8],ex,ey))
            				{	
            					// A tap on a box that is not selected only selects it; a tap on
            					// the box already selected adds its unit to the party.
            					if(!bUnit[i])
            					{
            						for(int j=0; j<bUnit.length; j++)
            							bUnit[j] = false;
            						
            						bUnit[i] = true;
            						curBoxIdx = i;
            						sndPlayer.playSound(9,false);
            						lookUnit();
            					}
            					else
            					{
            						
            					// At most 4 units can be added, each box only once, and only boxes
            					// that actually hold a unit.
            					if(MMain.ar_getUnit[curBoxIdx] > 0
            							&& !flag_selUnit[curBoxIdx]
            							&& selBufCnt<4)
            					{
            						// Slot 0 of partnerId is skipped, so party slots are 1 to 4;
            						// slot j is drawn at midX-280+(j-1)*180, so slot 4 lands at
            						// midX+260.
            						for(int j=1; j<partnerId.length; j++)
            						{
            							if(partnerId[j] == -1) 
            							{
            								// The value stored is curSelUnit, not the box index;
            								// removal below looks it up again through ar_getUnit.
            								partnerId[j] = (byte)curSelUnit;
            								flag_selUnit[curBoxIdx] = true;
            								createTwinkleEff(midX-280+(j-1)*180,midY+230,3);
            								ar_selAction[j-1] = 1;
            								selBufCnt++;
            								sndPlayer.playSound(28,false);
            								// ar_sndData holds three entries per unit, and the
            								// first is an optional voice sound; a negative value
            								// means none.
            								int idx = ar_sndData[curSelUnit*3];
            								if(idx >= 0)
            									sndPlayer.playSound(idx,false);
            								if(MMain.tutorialFlag[1] == 0)
                	                		{
                	                			setTutorial(1);
                	                		}
            								
            			    				// The break stops after the first free slot so a
            			    				// single tap never fills several slots.
            			    				break;
            							}
            						}
            					}
            					}
            				}
            			}
                		// first tap marks a party slot, a second tap removes its unit
                		for(int i=0; i<4; i++)
                		{
                			if(MMain.isTouch(RES.rRect[i+19],ex,ey))
                			{
                				int curUnit = partnerId[i+1];
                				if(curUnit == -1) continue;
                				// Removing a unit takes two taps on its slot: the first sets
                				// flag_outUnit, the second clears the slot and frees the matching
                				// box.
                				if(flag_outUnit[i]) 
                				{
                					for(int j=0; j<flag_selUnit.length; j++)
                					{
                						if(curUnit == MMain.ar_getUnit[j])
                						{
                							flag_selUnit[j] = false;
                							flag_outUnit[i] = false;
                							partnerId[i+1] = -1;
                							selBufCnt--;
                							sndPlayer.playSound(28,false);
                							break;
                						}
                					}
                				}
                				else 
                				{
                					flag_outUnit[i] = true;
                				}	
                			} 
                		}
	                }
    			}
    			else if(selState == 1)
    			{
    				if(MMain.isTouch(RES.rRect[72],ex,ey))// Back
    				{
    					selState = 0;
    					menuDropY = 720;
    					sndPlayer.playSound(27,false);
						saveGameData();
    				}
    				else
					{
						for(int i=0; i<4; i++)
        				{
        					if(MMain.isTouch(RES.rRect[37+i],ex,ey))
	                		{	
	                			curBoxIdx = i;
	                			sndPlayer.playSound(9,false);
	                		}
        					else if(MMain.isTouch(RES.rRect[46+i],ex,ey))
							{
        						curBoxIdx = i;
        						// ar_itemData holds three ints per item, and offset 1 is the price
        						// in gold (itemTot[4]); itemData[4] is kept equal to it.
        						int cPrice = ar_itemData[curBoxIdx*3+1];
        						if(itemTot[4] >= cPrice)
        						{
        							itemTot[4] -= cPrice;
    	        					MMain.itemData[4] = itemTot[4];
        							itemTot[curBoxIdx]++;
        							sndPlayer.playSound(13,false);
        							// The effect x position steps 220 per item box: box 0 is at
        							// midX-330 and box 3 at midX+330.
        							setSmogInt(1,midX-330+(i*220),midY);  
        						}	
        						else setPopup(1);
							}
        				}
					}
    			}
    			else if(selState == 2)
    			{
    				if(MMain.isTouch(RES.rRect[72],ex,ey))// Back
    				{
    					selState = 0;
    					menuDropY = 720;
    					sndPlayer.playSound(27,false);
    				}
    				else if(MMain.isTouch(RES.rRect[50],ex,ey))
					{
						// A build is possible only below step 4 and when no build is running; the
						// gold cost is 500+1000*step and the exp needed is 150+100*step, so step 2
						// needs 2500 gold and 350 exp.
						if(buildStep < 4) {
							if(buildCnt == 0) {
								if(itemTot[4] >= 500+buildStep*1000) {
									if(buildExp >= 150+buildStep*100) {
										// Gold is not deducted here; this only starts the build by
										// setting buildState and buildCnt.
										buildState = 1;buildCnt = 1;
									}
									else setPopup(0);
								}
								else setPopup(1);
							}
						}
					}
    			}
    			else if(selState == 3) 
    			{
    				if(MMain.isTouch(RES.rRect[72],ex,ey))// Back
    				{
    					selState = 0;
    					menuDropY = 720;
    					sndPlayer.playSound(27,false);
    				}
    				else if(MMain.isTouch(RES.rRect[77],ex,ey))// shop tab 
    				{
    					if(shopType  == 1) {
    						shopType = 0;
    						sndPlayer.playSound(12,false);
    					}
    				}
    				else if(MMain.isTouch(RES.rRect[78],ex,ey))// shop tab 
    				{
    					if(shopType  == 0) {
	    					shopType = 1;
	    					sndPlayer.playSound(29,false);
	    				}
    				}
    				else for(int i=0; i<4; i++)
    				{   
    					if(MMain.isTouch(RES.rRect[37+i],ex,ey))
		        		{	
		        			curBoxIdx = i;
		        			sndPlayer.playSound(9,false);
		        			sndPlayer.playSound(13,false);
		        		}
    					else if(MMain.isTouch(RES.rRect[46+i],ex,ey))
						{
    						curBoxIdx = i;
    						if(shopType == 0) {
    							// Shop tab 0 buys through in-app purchase; tab 1 trades gold for
    							// hearts using rows 4 to 7 of ar_inappData, where columns 0 and 1
    							// add hearts and column 2 is the price.
    							ma.createInApp(curBoxIdx);
    							ma.BuyInapp();
    						}
    						else {
    							int cPrice =MyGame.ar_inappData[i+4][2];
        						if(MMain.itemData[4] >= cPrice)
        						{
        							MMain.itemData[4] -= cPrice;
        							MMain.TOT_HEART += MyGame.ar_inappData[i+4][0];
        							MMain.TOT_HEART += MyGame.ar_inappData[i+4][1];
        							MMain.itemData[5] = MMain.TOT_HEART;
        							// Saving and then loading again makes the in-memory state
        							// match what was just stored.
        							saveGameData();loadGameData();
        							sndPlayer.playSound(29,false);
        						}	
        						else setPopup(1);    
    						}
						}
    				}
    			}
    			else if(selState == 4)
				{
    				if(MMain.isTouch(RES.rRect[72],ex,ey))// Back
    				{
    					selState = 0;
    					menuDropY = 720;
    					sndPlayer.playSound(9,false);
    				}
    			}
    		}
    		else
			{
				if(tutorialCnt > 0)
				{
                    if(tutorialOpen)
                    {
                   		if(tutorialCnt>charTutorial1.length+charTutorial2.length)
                   		{
                    		boolean okbut = false;
                    		if(tutorialIdx==0)
                    		{                         
                    			if(MMain.isTouch(RES.rRect[8],ex,ey))	
                    				okbut = true;
                    			
                    		}
                    		else if(tutorialIdx==1)
                    		{                        
                    			if(MMain.isTouch(RES.rRect[17],ex,ey))
                    				okbut = true;
                    		}
                    		else if(tutorialIdx==2)
                    		{                        
                    		if(MMain.isTouch(RES.rRect[24],ex,ey))
                				okbut = true;
                    		}
                    		else if(tutorialIdx==3)
                    		{       
                    			for(int i=0; i<4; i++)
                    			{
                    				if(MMain.isTouch(RES.rRect[i+29],ex,ey))
                    				{
                    					readyItemSet = false;
                    					if(itemTot[i]>0)
                                		{
                    						okbut = true;
                    						curItemIdx = i;
											readyItemSet = true;
                                		}
                    				}
                    			}   
                    		}
                    		if(okbut)		
                        	{
                        		tutorialCnt = 1;
                    			tutorialOpen = false;
                        	}
                   		}
                    }
                    return true;
				} 
				else 
				{
					if(MMain.isTouch(RES.rRect[68],ex,ey)) 
					{
						readyItemSet = false;
						if(scrDir!=-1) scrDir = -1;
					} 
					else
					{
						// Unit buttons accept taps only after delayCnt passes 10, which blocks
						// spawns right after play starts.
						if(delayCnt>10)
						{
							
							for(int i=0; i<5; i++)
								if(MMain.isTouch(RES.rRect[i + 24],ex,ey))
								{
									if(MMain.tutorialFlag[2] == 0)
		                			{
		                				setTutorial(2);
		                			}
		                			else
		                			{
		                				selMon = (byte)i;
		                				byte curId = partnerId[selMon];	
		                				// a selected item is used on the unit instead of a plain spawn
		                				if(readyItemSet) 
		                				{
											// When the unit is off cooldown the item comes with a
											// new spawn; item 3 spawns with the unit's column 9
											// value times 8 minus 4, and the other items are
											// attached to the slot. During cooldown the item is
											// applied to the existing unit through chkCreate3.
											if(coolCnt[selMon] == 0) 
											{
												if(chkCreate2(curId)) {
													itemTot[curItemIdx] -= 1;
													if(curItemIdx == 3)
														initCreate(curId,ar_monData[curId][9]*8 - 4);
													else 
													{
														initCreate(curId,1);
														setItemIdx[selMon] = (byte)curItemIdx;
													}
												}
											}
											else if(chkCreate3(curId))
											{
												itemTot[curItemIdx] -= 1;
												setItemIdx[selMon] = (byte)curItemIdx;
											}
		                					// readyItemSet is cleared and totUseItem counted even
		                					// when the check fails and no item was spent.
		                					readyItemSet = false;
		                					totUseItem++;
		                				}
		                				else if(chkCreate(curId)) 
											initCreate(curId,1);
		                			}
									
								}
						}
		                if(minerId != -1) 
		                {
		                	if(MMain.isTouch(RES.rRect[36],ex,ey))
		                	{	
		                		// Mining needs a charge left and no mine already running; scrDir
		                		// is reset even when the miner partner is missing.
		                		if(totMine>0&&mineTime==0)
		                		{
		                			if(partner[minerPartnerId]!=null) 
			                		{
			                			mineTime = 1;
			                			totMine--;
			                			partner[minerPartnerId].initAttack();
			                		}
			                		scrDir = -1;
		                		}
		                	}
		                }
		                else 
		                	for(int i=0; i<4; i++)
		                		if(MMain.isTouch(RES.rRect[i+29],ex,ey))
		                		{
		                			if(MMain.tutorialFlag[3] == 0)
		                			{
		                				setTutorial(3);
		                			}
		                			else
		                			{
		                				readyItemSet = false;
		                				if(itemTot[i]>0)
		                				{
		                					 
		                					curItemIdx = i;
		                					readyItemSet = true;
											// The item name hint is shown only on maps below 10.
											if(MMain.MAP_NO<10) 
			                					setSmogString(str_itemName[i],ADT_W-250,ADT_H-180);
		          
		                				}
		                			}
		                		}
					} 
				}
			}
    	}
    	else if (pointer.getAction() == MotionEvent.ACTION_UP)
        {	
    		ux = pointer.getX();
    		// horizontal swipe scrolls the field
    		if(gameState == 2 && Math.abs(dx-ux) > 50)
    		{
    			if(MMain.isTouch(RES.rRect[68],ex,ey)) 
					{
					if(dx < ux)
					{
						scrDir = 0;scrCnt = 0;
					}
					else if(dx > ux)
					{
						scrDir = 1;scrCnt = 0;
					}
					}
    		}
        }
    	touchTurn = false;
        return true;
	}
		
	Item[] item;
	Bitmap[] chipImg;
	Bitmap[] chip2Img;
	Bitmap[] bloodImg;
	Bitmap[] blood2Img;

	Bitmap[] bombChipImg;
	Bitmap[] iceChipImg;
	Bitmap[] fireChipImg;
	Bitmap[] purppleChipImg;
	@Override
	public void destroy()
	{
		// Bitmaps are recycled in a try block, and destroy2 runs from finally so the remaining
		// cleanup still happens if an exception is thrown here.
		try{
		int i;
		if(chipImg != null)
			
				for(i=0; i<chipImg.length; i++)
					if(chipImg[i] != null) 
						chipImg[i].recycle();
				
		if(chip2Img != null)
			for(i=0; i<chip2Img.length; i++)
				if(chip2Img[i] != null) 
					chip2Img[i].recycle();
			
		if(bloodImg != null)
				for(i=0; i<bloodImg.length; i++)
					if(bloodImg[i] != null) 
						bloodImg[i].recycle();
			
		if(blood2Img != null)
			for(i=0; i<blood2Img.length; i++)
				if(blood2Img[i] != null) 
					blood2Img[i].recycle();
		
		if(bombChipImg != null)	
			for(i=0; i<bombChipImg.length; i++)
				if(bombChipImg[i] != null) 
					bombChipImg[i].recycle();
		
		if(iceChipImg != null)
			for(i=0; i<iceChipImg.length; i++)
				if(iceChipImg[i] != null) 
					iceChipImg[i].recycle();
			
		if(fireChipImg != null)
			for(i=0; i<fireChipImg.length; i++)
				if(fireChipImg[i] != null) 
					fireChipImg[i].recycle();
		if(purppleChipImg != null)
			for(i=0; i<purppleChipImg.length; i++)
				if(purppleChipImg[i] != null) 
					purppleChipImg[i].recycle();
		
		if(bufImg != null)
			for(i=0; i<bufImg.length; i++)
				if(bufImg[i] != null)	
					bufImg[i].recycle();
		
		if(uiImg != null)
			for(i=0; i<uiImg.length; i++)
				if(uiImg[i] != null)	
					uiImg[i].recycle();
	
		if(effWisp != null) 
		{
			for(i=0; i<effWisp.length; i++) 
				if(effWisp[i] != null) {
					effWisp[i].destroy();
					effWisp[i] = null; 
				} 
			effWisp = null;
		}
		// Each Item is destroyed and then the whole array is dropped, so item is null after
		// destroy.
		if(item != null) {
			for(i=0; i<item.length; i++) 
				if(item[i] != null) 
					item[i].destroy();
				
				item = null;
			} 
		System.gc();  
		}
		catch(Exception ex){ex.printStackTrace();}
		finally
		{
			System.gc();  
			destroy2();
		}
	}
	int totUseItem;
	public void destroy2()
	{  
		curDlg = null;
		chip = null;     
		
		try {
			int i;
			
			if(imgPauseUi != null)
				for (i = 0; i < imgPauseUi.length; i++) {
					if(imgPauseUi[i] != null) {
						imgPauseUi[i].recycle();
						imgPauseUi[i] = null;
					}	
				} 
			if(shopImg != null)
				for (i = 0; i < shopImg.length; i++) {
					if(shopImg[i] != null) {
						shopImg[i].recycle();
						shopImg[i] = null;
					}	
				} 
			if(resultStrImg != null) 
				resultStrImg.recycle();
				if(takeImg != null) 
		
					takeImg = null;
				
			if(bgImg != null){
					for(i=0; i<bgImg.length; i++){
						if(bgImg[i] != null){
							bgImg[i].recycle();
							bgImg[i] = null;
						}}
			}
			
			// Only the first totAni, totPartner, totEnemy and totBuild entries are cleared, so
			// these counts must not be larger than their arrays.
			for(i=0; i<totAni; i++)
				if(ani[i] != null){
					ani[i] = null;
					}
			for(i = 0; i < totPartner; i++) {
				if(partner[i] != null) {
					partner[i].destroy();
					partner[i] = null;
				}
			}
			for(i = 0; i < totEnemy; i++) {     
				if(enemy[i] != null) {
					enemy[i].destroy();
					enemy[i] = null;
				}
			}
			  
			for(i = 0; i < totBuild; i++) {    
				if(building[i] != null) {
					building[i].destroy();
					building[i] = null;
				}
				
			}

			sprMslBuf = null;
			arMslBuf = null;
	
			sprPBuf = null;
			arPBuf = null;
			
			sprEBuf = null;
			arEBuf = null;
			
			
			System.gc();
		}
		catch(Exception e){e.printStackTrace();}
		finally
		{
			System.gc();
		}
	}
	
}
