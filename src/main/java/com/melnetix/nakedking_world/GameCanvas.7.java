package com.melnetix.nakedking_world;

public class GameCanvas extends MCanvas {

	byte warStage;

	int curBattleX;		

	Enemy	[]enemy;

	Building []building;

	Partner [] partner;

	Enemy curHitEnemy;
	Partner curHitPartner;

	int totPartner, totEnemy;
	int totBuild;

	int totCombo;
	int comboCnt;
	boolean comboStart;

	/**
	 * Returns the distance from atkX to the nearest target in range, or -1 when none.
	 * own 0 looks for enemy targets ahead, own 1 for partner targets behind.
	 */
	public int disChk (int atkX, byte own, byte id, int atkW, int rectW) {
		int ret = -1;
		boolean bFlag=false;		
		int	enX;
		int k;

		if( own == 0) {
			for( k = 0; k < totBuild; k++) {
				if( building[k].live == true) {
					// Buildings are checked before units and the first live one in range wins, so
					// a building target always takes priority over any enemy, except for attacker
					// id 17, which ignores buildings.
					if( (building[k].own == 2 || building[k].own == 3) && id != 17) {
						// Measures to the building's left edge, e.g. buildX 200 and buildW 40 give
						// enX 180.
						enX = building[k].buildX - building[k].buildW/2;
						if( enX <= atkX+rectW ) {
							ret = Math.abs(enX - atkX);
							bFlag = true;
							break;
						}
					}
				}
			}
			if( bFlag == false) {
				for( k = 0; k < totEnemy; k++) {
					if( enemy[k] != null) {
						if( enemy[k].live == true &&  enemy[k].id != 21) {
							enX = enemy[k].getX();
							// Only an enemy whose X lies between atkX+atkW and atkX+rectW+30
							// counts, so one overlapping the attacker's own body width is skipped.
							if( atkX+atkW <= enX  && enX <= atkX+rectW+30) {
								// Attacker id 17 only reacts to enemy id 40: it sets that enemy's
								// fear and takes its distance; every other enemy type leaves ret
								// -1 for id 17.
								if( id == 17 && enemy[k].id == 40) {
									enemy[k].setFear(true, (byte)3);
									ret = Math.abs(enX - atkX);
									break;
								}
								// These branches set ret -1 without breaking, so a later enemy in
								// range can still return a distance; a found distance is only
								// final when the loop breaks.
								if( enemy[k].id == 42 || enemy[k].id == 47 || enemy[k].id == 69) {
									ret = -1;
								}
								else if( enemy[k].id == 46) {
									if( enemy[k].state == 1) {
										ret =Math.abs(enX - atkX);
										break;		
									}
									else	
										ret = -1;
								}
								else if( enemy[k].id == 44 || enemy[k].id == 45) {
									if( id == 18 || id == 20) {
										ret = Math.abs(enX - atkX);
										break;		
									}
									else
										ret = -1;
								}
								else if( enemy[k].id == 43) {
									if( id != 3 && id != 8) {
										ret = Math.abs(enX - atkX);
										break;		
									}
									else
										ret = -1;
								}
								else if( enemy[k].id == 53) {
									if( enemy[k].hideFlag == false) {
										ret = Math.abs(enX - atkX);
										break;									
									}
									else {
										if( id == 18 || id == 20) {
											ret = Math.abs(enX - atkX);
											break;									
										}
										else
											ret = -1;
									}
								}
								else {
									if( id == 17)
									{
										ret =-1;
									}
									else {
										ret =Math.abs(enX - atkX);
										break;		
									}
								}							
							}
						}
					}
				}
			}
		}
		else if( own == 1) {
			for( k = 0; k < totBuild; k++) {
				if( building[k].live == true) {
					if( building[k].own == 1 || building[k].own == 3) {
						// Measures to the building's right edge, the side facing an attacker
						// coming from the right.
						enX = building[k].buildX + building[k].buildW/2;
						if( enX >= atkX - rectW) {
							if(id != 40 &&  id != 43 && id != 44 && id != 54
								&& id != 58) {

								ret = Math.abs(enX - atkX);
								bFlag = true;
								break;
							}
						}
					}
				}
			}
			if( bFlag == false) {
				for( k = 0; k < totPartner; k++) {
					if( partner[k] != null) {
						if( partner[k].live == true) {
							// Only partners with dir 0 are considered as targets.
							if( partner[k].dir == 0) {
								enX = partner[k].getX();
								// The +30 widens the far edge of the range, matching the +30 in
								// the own 0 enemy check.
								if( enX+30 >= atkX - rectW && enX <= atkX - atkW) {
									if( partner[k].id == 0) {
										if( id == 40 || id == 43) {
											ret = Math.abs(enX - atkX);
											break;
										}
									}
									else if( partner[k].id == 75) {
										if( id != 48) {
											ret =Math.abs(enX - atkX);
											break;
										}
									}
									else if(partner[k].id == 11 || partner[k].id == 13)	 {
										if( partner[k].hideFlag == false) {
											ret =Math.abs(enX - atkX);
											break;
										}
										else
											ret = -1;
									}
									else {
										if( id == 51 ||  id == 25) {
											if( partner[k].unitType != 2) {
												ret =Math.abs(enX - atkX);
												break;
											}
										}
										else if( id == 42 || id == 46 || id == 47) {
											// For attackers 42, 46 and 47 a partner of unitGroup 5
											// is targeted only while not hidden; any other group
											// is targeted at once.
											if( partner[k].unitGroup != 5) {
												ret =Math.abs(enX - atkX);
												break;
											}
											if( partner[k].hideFlag == false) {
												ret =Math.abs(enX - atkX);
												break;
											}
										}
										else if( id == 53) {
											if( partner[k].id == 17 || partner[k].id == 18 ||partner[k].id == 20) {
												ret =Math.abs(enX - atkX);
												 break;
											}
										}
										else if( id != 40 && id != 43) {
											ret =Math.abs(enX - atkX);
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Checks the attack area of a monster or missile against units and buildings and applies the hit.
	 * rectId 0/2 hits enemies, 1/3 hits partners (0 and 1 stop at the first hit),
	 * 4/5 capture a keep building for own 1/2.
	 */
	public boolean rectChk(Monster mt, Missile mi, int rectW, int rectH, byte rectId, int atkPower) 	{
		boolean bFlag = false;
		boolean startFlag=false;
		int	enX, enY, enW, i, k;
		Ani ani = null;
		int ww;

		
		if( mt != null) {
			ani = mt.ani;
		}
		else if( mi != null)
			ani = mi.ani;	

		// ani stays null when both mt and mi are null, so callers must pass at least one of them.
		int	  Hx = ani.getX();
		int	  Hy = ani.getY();	
		 ww = ani.rectW;

		if( rectId == 0 || rectId == 2) {
			for( k = 0; k < totEnemy; k++) {
				if( enemy[k] != null) {
					if( enemy[k].live == true &&  enemy[k].id != 21 && enemy[k].ani.unSeen == false) {
						enX = enemy[k].getX();
						enY = enemy[k].getY();
						enW = enemy[k].ani.rectW;
						// Horizontal overlap allows 30 extra pixels on the enemy's left edge;
						// vertically the enemy must be strictly within rectH of the attacker's Y.
						if( (Hx+ww/2+rectW) >= (enX-enW/2-30) && enX  >= (Hx-rectW) && (Hy - rectH) < enY && enY <(Hy + rectH)) {
							if( enemy[k].id == 42 || enemy[k].id == 47) {
								if( mi != null && (mi.type == 4 || mi.type == 11 || mi.type == 8)) {
									bFlag = true;
								}
							}
							else if( enemy[k].id == 46) {
								if( enemy[k].state == 0) {
									if( mi != null && (mi.type == 4 || mi.type == 11 || mi.type == 8)) {
										bFlag = true;
									}
								}
								else
									bFlag = true;
							}
							else if( enemy[k].id == 45) {
								if( mi != null )
									bFlag = true;
							}
							else if( enemy[k].id == 40) {
								if( mt != null && mt.unitGroup == 6) {
									enemy[k].setFear(true, (byte)3);
									bFlag = true;
								}
								if( mi != null && (mi.type == 0 || mi.type == 3 || mi.type ==8)) {
									bFlag = true;
								}								
							}
							else if( enemy[k].id == 53) {
								if( mt != null)
								{
									if( enemy[k].hideFlag == false) {
										bFlag = true;
									}
								}
								else {
									if( enemy[k].hideFlag == true) {
										if( mi.type == 4 || mi.type == 8 || mi.type == 3 || mi.type == 2) {
											enemy[k].setHiden(false,0);
											bFlag = true;
										}
									}
									else
										bFlag = true;
								}
							}
							else if( enemy[k].id ==  33) {
								if( mi != null && (mi.type == 3 || mi.type == 4 || mi.type ==8 || mi.type == 11)) {
									enemy[k].setHiden(false,0);
								}
								if( enemy[k].hideFlag == true) {
									// The halving changes atkPower for every enemy hit later in
									// this call, not just this one; the same holds for the 1.5x
									// boost below and the building multipliers.
									atkPower /= 2;	
								}		
								bFlag = true;
							}
							else if( enemy[k].id == 25 || enemy[k].id == 29 || enemy[k].id == 38) {
								bFlag = true;
								if( mi != null && mi.type == 1) {
									atkPower += atkPower /2;
								}
							}
							else {
								bFlag = true;
								// A monster of unitType 6 that overlaps an ordinary enemy returns
								// false at once, even if earlier enemies in this loop were already
								// hit.
								if( mt != null && mt.unitType == 6)
									return false;
							}
							if( bFlag == true) {
								if( atkPower >0) {
									enemy[k].initHit(atkPower, 2);
									curHitEnemy = enemy[k];
									curBattleX = enX;
								}
								// Missile types 4, 1 and 8 leave startFlag false, so after hitting
								// units they still go on to hit buildings; other hits skip the
								// building pass.
								if( mi != null) {
									if( mi.type == 4 || mi.type == 1 || mi.type ==8)
										startFlag = false;
									else
										startFlag= true;
								}
								else		
									startFlag= true;
								if( rectId == 0)
									break;
							}
						}
					}
				}
			}
			// Buildings are only checked when no unit hit set startFlag, so for rectId 0 a unit
			// hit blocks any building hit.
			if( startFlag == false) {
				for( i = 0; i < totBuild; i++) {
					if( building[i].live == true && (building[i].own == 2 || building[i].own == 3)) {			
						enX = building[i].buildX;
						enW = building[i].buildW;
						startFlag = false;
						if( mi != null) {
							if( mi.type == 3) {
								if( (Hx + ww/2 + rectW) >= (enX - enW/2) && (enX + enW/2) >= (Hx - ww/2-rectW)) {
									// Missile type 3 only hits a tower once its Y is below the
									// tower top, CONST.TOWER_Y minus buildH.
									if( mi.getY() > CONST.TOWER_Y - building[i].buildH)
										startFlag = true;
								}
							}
							else {
								if( (Hx + ww/2 + rectW) >= (enX - enW/2) && (enX  + enW/2) >= (Hx - ww/2-rectW)) {
									startFlag = true;
									// A type 2 missile is removed on a building hit, so it damages
									// at most that one building.
									if( mi.type == 2)
										mi.setLive(false);
								}
							}
						}
						if( mt != null) {
							if( (Hx + ww/2 + rectW) >= (enX - enW/2) && (enX  + enW/2) >= (Hx - ww/2-rectW)) {
								startFlag = true;
							}							
						}
						if( startFlag == true) {
							if( mt != null && mt.unitGroup == 4)
								atkPower *= 2;
							building[i].initHit(atkPower, 2);	
							bFlag = true;
							if( rectId == 0 )
								break;
						}
					}
				}
			}
		}
		else if( rectId == 1 || rectId == 3) {
			for( k = 0; k < totPartner; k++) {
				if( partner[k] != null) {
					if( partner[k].live == true && partner[k].ani.unSeen == false &&
						 partner[k].hideFlag == false) {
						enX = partner[k].getX();				
						enY = partner[k].getY();
						enW = partner[k].ani.rectW;
						if( (enX +enW/2) >= (Hx - ww/2-rectW) && (Hx+rectW) >= enX  && (Hy - rectH) < enY && enY <(Hy + rectH)) {
								if( mt != null) {
									// Monster 40 only damages partner id 0; for any other partner
									// it does nothing and the loop goes on.
									if( mt.id == 40) {
										if( partner[k].id == 0) {
											partner[k].initHit(atkPower, 2);
											startFlag = true;
											break;
										}
									}
									else if( mt.id == 43) {
										partner[k].initHit(atkPower, 2);
										bFlag = true;
										startFlag = true;
									}
									else if( mt.id == 54) {
										// Monster 54 marks startFlag, which skips the building
										// pass, but it deals no damage and reports no hit.
										bFlag = false;
										startFlag = true;
									}
									else if( mt.id == 64) {
										bFlag = true;
										startFlag = true;
										partner[k].initHit(atkPower, 1);	
										partner[k].setCurse(true, (byte)5);
									}
									else if( partner[k].id == 0) {
										// not affected by other attackers
									}
									else {
										// A unitType 7 monster kills the first partner it touches
										// outright instead of dealing damage.
										if( mt.unitType == 7) {
											bFlag = true;
											partner[k].initDie();
											if( mt.id == 67)
												startFlag = true;
											if( warStage == 10)
												setKingHelp(4);
											break;
										}
										else {
											bFlag = true;
											if( partner[k].invin == true) {
												partner[k].initHit(0, 2);
											}
											else
												partner[k].initHit(atkPower, 2);	
											startFlag= true;									
											curHitPartner = partner[k];
											if( rectId == 1) {
												break;
											}
										}
									}
								}
								else {
									if( mi.type == 7 || mi.type ==9) {
										bFlag = true;
										// Missiles 7 and 9 frighten the partner instead of
										// damaging it; unitType 2 units and partner ids of 17 or
										// above are immune.
										if( partner[k].unitType != 2 && partner[k].id < 17) {
											partner[k].setFear(true, (byte)3);
											if( warStage == 4)
												setKingHelp(3);
										}
									}
									else {
										if( partner[k].id != 0) {
											bFlag = true;
											if(partner[k].hideFlag == true) {
												// A hidden partner is only revealed and damaged by
												// missile type 3; other missiles count a hit but
												// deal nothing.
												if( mi.type == 3) {
													partner[k].setHiden(false,0);
													partner[k].initHit(atkPower, 2);
												}
											}
											else {
												partner[k].initHit(partner[k].invin ? 0 : atkPower, 2);

												if( mi.type == 14) {
													if( partner[k].unitType != 2 && partner[k].id != 17 && partner[k].id != 75) {
														// A 3 in 10 chance, values 0 to 2 of
														// getRandomInt(10), turns the partner into a new
														// unit 75 at the same X.
														int ranX = MMain.getRandomInt(10)	;	
														if( ranX < 3) {
															partner[k].initDie();
															createPartner((byte)75, (byte)-1, partner[k].getX());
														}
														break;
													}
												}
											}
										}
									}
									curHitPartner = partner[k];

									if(  rectId == 1) {
										startFlag = true;
										break;
									}
								}
						}
					}
				}
			}
			if( startFlag == false) {
				for( i = 0; i < totBuild; i++) {
					if( building[i].live == true && (building[i].own == 1 || building[i].own == 3)) {			
						enX = building[i].buildX;
						enW = building[i].buildW;
						startFlag = false;
						if( mt != null) {
							// Monsters use a fixed 20 pixel reach against partner-side buildings
							// instead of rectW.
							if( (Hx+ww/2+20) >= (enX-enW/2) && (enX  + enW/2) >= (Hx-ww/2-20)) {
								startFlag = true;							
							}
						}
						if( mi != null && mi.type != 7) {
							if( mi.type == 3) {
								if( (Hx + ww/2 + rectW) >= (enX - enW/2) && (enX + enW/2) >= (Hx - ww/2-rectW)) {
									if( mi.getY() > CONST.TOWER_Y - building[i].buildH)
										startFlag = true;
								}
							}
							else {
								if( (Hx + ww/2 + rectW) >= (enX - enW/2) && (enX + enW/2)  >= (Hx - ww/2-rectW)) {
									startFlag = true;
									if( mi.type == 2) {
										// Setting hitCnt to 5 on a type 2 missile on a building
										// hit; unlike the enemy side, the missile itself is not
										// removed here.
										mi.hitCnt = 5;
									}
								}
							}
						}
						// Only the first building in range is hit, since this block returns;
						// monsters 40 and 43 never damage buildings.
						if( startFlag == true) {
							if( mt != null) {
								if( mt.id == 40 || mt.id == 43) {
									return false;
								}
								if( mt.unitGroup == 4) {
									// unitGroup 4 triples damage here, then missiles halve it,
									// e.g. 10 becomes 5.
									atkPower *= 3;
								}
							}
							if( mi != null) {
								atkPower /= 2;							
							}
							building[i].initHit(atkPower, 2);	
							return true;
						}
					}
				}
			}
		}
		else if( rectId == 4) {
			for( i = 0; i < totBuild; i++) {
				if( building[i].type == 3 && (building[i].own == 0 || building[i].own == 1)) {
					enX = building[i].buildX;
					enW = building[i].buildW;		
				
					// A keep, type 3, can change hands only while totLimit is below 3; each
					// capture moves the unit onto the building's X and counts one more toward that
					// limit.
					if( (Hx + ww/2 + rectW) >= (enX - enW/2) && (enX + enW/2)  >= (Hx - ww/2-rectW) && building[i].live == true && building[i].totLimit < 3) {
						bFlag = true;
						ani.setX(enX);
						building[i].own = 1;
						building[i].totLimit++;
						return bFlag;
					}
				}
			}
		}
		else if( rectId == 5) {
			for( i = 0; i < totBuild; i++) {
				if( building[i].type == 3 && (building[i].own == 0 || building[i].own == 2)) {
					enX = building[i].buildX;
					enW = building[i].buildW;		
				
					if( (Hx + ww/2 + rectW) >= (enX - enW/2) && (enX + enW/2)  >= (Hx - ww/2-rectW) && building[i].live == true && building[i].totLimit < 3) {
						bFlag = true;
						ani.setX(enX);
						building[i].own = 2;
						building[i].totLimit++;
						return bFlag;
					}
				}
			}
		}
		return bFlag;
	}


	/**
	 * own 1 clears the unseen flag on all live partners; any other value does so for enemies.
	 */
	public void setUnitSeen(byte own) {
		int k;
		if( own == 1) {
			for( k = 0; k < totPartner; k++) {
				if( partner[k] != null && partner[k].live == true) {
					partner[k].ani.setUnseen(false);
				}
			}
		}
		else {
			for( k = 0; k < totEnemy; k++) {
				if( enemy[k] != null && enemy[k].live == true) {
					enemy[k].ani.setUnseen(false);
				}
			}
		}
	}

	/**
	 * Starting a new combo resets comboCnt, but totCombo keeps adding up across combos.
	 */
	public void	addCombo() {
		if( comboStart == false) {
			comboStart = true;
			comboCnt = 0;	
		}
		totCombo++;
	}
}
