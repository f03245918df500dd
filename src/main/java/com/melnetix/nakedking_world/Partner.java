/*
 * Builds one player-side unit on top of Monster: the constructor reads its ranges and type codes
 * from a monData byte row, setStat computes HP, ATK, DEF and SPEEDX from GameCanvas base stats, an
 * optional buff and the unit level, and create places it and picks a starting walk or stand state.
 * Run is then called each tick; it first runs Monster.Run and then, by state and unitType, decides
 * when to walk, turn, stand, attack, fire missiles, heal or finish dying. It reads and writes
 * shared GameCanvas state such as curHitPartner, curHitEnemy, tower positions, totMyFood, minerId
 * and totHealer.
 */
package com.melnetix.nakedking_world;

import android.graphics.Bitmap;

public class Partner extends Monster {
    /**
     * Static, so one value is shared by every Partner and each create call overwrites it.
     */
    static int atkPoint;
    /**
     * Recomputed at the start of every Run after Monster.Run; true when frmIdx sits at the
     * second-to-last entry of the current state's frame row.
     */
    boolean endState;
    byte grade;

    /**
     * The monData columns read here are 2 (missile flag), 6 and 7 (range factors), 10 (unitType),
     * 11 (attack frame), 12 (grade) and 15 (unitGroup); column 4 is read later by setStat. Three
     * Blood objects are always allocated, and a face image is loaded only for a nonzero id.
     */
    public Partner(GameCanvas gameCanvas, Ani ani, byte[][] frames, Bitmap[] bloodImages, byte id, byte[] monData, int number) {
        super();
        this.blood = new Blood[3];
        this.gc = gameCanvas;
        this.ar_frm = frames;
        this.ani = ani;
        this.imgTot = ani.spr.length;
        this.id = id;
        this.number = number;
        this.bufIdx = -1;
        this.invin = false;
        this.getBufImg = false;
        this.monData = monData;
        this.get_msl = (this.monData[2] >= 0);
        // number % 3 staggers units of the same kind so they do not all stop at the same distance;
        // for number 4 the extra term is 1 * MCanvas.ADT(10).
        this.range1 = MCanvas.ADT(monData[6] * MCanvas.ADT(100) + number % 3 * MCanvas.ADT(10));
        // A zero in monData[7] selects a short range2 that is not scaled by a factor of 100, with
        // a smaller per-number step of ADT(10) instead of ADT(30).
        if (monData[7] == 0) {
            this.range2 = MCanvas.ADT(20) + number % 3 * MCanvas.ADT(10);
        } else {
            this.range2 = MCanvas.ADT(monData[7] * MCanvas.ADT(100) + number % 3 * MCanvas.ADT(30));
        }
        this.unitType = monData[10];
        this.unitGroup = monData[15];
        this.atkFrm = monData[11];
        this.grade = monData[12];
        this.SIZE = ani.aniHeight;

        for(int i = 0; i < 3; i++) {
            this.blood[i] = new Blood(bloodImages, (byte)2);
        }

        if (this.id != 0) {
            this.faceImg = MMain.loadImage(RES.idMc[this.id]);
        }
    }

    /**
     * Must run after the constructor, because it reads id, unitGroup and monData. A unitGroup of
     * -1 gets fixed stats and skips the level bonus below.
     */
    public void setStat(byte buf) {
        this.bufIdx = buf;
        if (this.unitGroup == -1) {
            this.HP = 500;
            this.ATK = 0;
            this.DEF = 5;
        } else {
            this.HP = this.gc.getBaseStat(this.id, 0);
            this.ATK = this.gc.getBaseStat(this.id, 1);
            if (this.id == 13) {
                // Integer one-third bonus: a base ATK of 90 becomes 120.
                this.ATK += this.ATK / 3;
            }

            this.DEF = this.gc.getBaseStat(this.id, 2);
        }

        this.SPEEDX = this.monData[4];
        // Only buff indexes 0 to 2 change stats or set getBufImg; any other value, including -1,
        // leaves the base stats.
        if (this.bufIdx >= 0 && this.bufIdx <= 2) {
            this.getBufImg = true;
            switch(this.bufIdx) {
                case 0:
                    if (this.id == 17) {
                        // Buff 0 adds getPercent(ATK, 30 + getRandomInt(20), 100) for id 17 and
                        // uses an offset of 60 for everyone else. SPEEDX also rises by half of
                        // monData[4], so a raw speed of 6 becomes 9.
                        this.ATK += MMain.getPercent(this.ATK, MMain.getRandomInt(20) + 30, 100);
                    } else {
                        this.ATK += MMain.getPercent(this.ATK, MMain.getRandomInt(20) + 60, 100);
                    }

                    this.SPEEDX = this.monData[4] + this.monData[4] / 2;
                    break;
                case 1:
                    this.DEF += MMain.getPercent(this.DEF, 100, 100);
                    break;
                case 2:
                    // Buff 2 grants invincibility with invinCnt set to 300.
                    this.invinCnt = 300;
                    this.invin = true;
            }
        }

        // The buff arithmetic above works on the raw monData speed, and the result is converted
        // with ADT only once, here.
        this.SPEEDX = MCanvas.ADT(this.SPEEDX);
        if (this.unitGroup != -1) {
            int lv = MMain.unitLv[this.unitGroup];
            // The three offsets stagger the level steps with integer division. At level 1 only HP
            // gains a step; at level 2 HP and ATK do; at level 3 all three have one step. curHp is
            // set to the new full HP.
            this.curHp = this.HP += (lv + 2) / 3 * this.gc.getLvupStat(this.id, 0);
            this.ATK += (lv + 1) / 3 * this.gc.getLvupStat(this.id, 1);
            if (this.id == 13) {
                // The doubling comes after the level bonus, so id 13 keeps its one-third base
                // bonus and then doubles the total.
                this.ATK *= 2;
            }

            this.DEF += lv / 3 * this.gc.getLvupStat(this.id, 2);
        }

    }

    @Override
    public void create(int x, int y, byte tid) {
        this.bufIdx = -1;
        this.invin = false;
        this.getBufImg = false;
        this.dir_right = true;
        if (this.id == 0) {
            this.dir_right = false;
            this.initWalk(CONST.DIR_LEFT);
        } else if (this.id != 17 && this.id != 75) {
            this.initWalk(CONST.DIR_RIGHT);
        } else {
            this.initStand();
        }

        // (stateCnt + number) % 5 gives 0 to 4, so atkPoint falls between -20 and -40 in steps of
        // 5. For example, stateCnt 7 and number 1 give 8 % 5 = 3 and a value of -35.
        atkPoint = -20 - (this.gc.stateCnt + this.number) % 5 * 5;
        super.create(x, y, tid);
    }

    /**
     * Sets only the facing and passes cur to Monster.create as the tid; no walk or stand state is
     * chosen here.
     */
    public void create(byte cur, int x, int y, boolean dir) {
        this.dir_right = dir;
        super.create(x, y, cur);
    }

    @Override
    public void initDie() {
        // GameCanvas is told about the death before Monster.initDie runs.
        this.gc.setPartnerDie(this.id);
        super.initDie();
        this.invin = false;
        if (this.id != 11 && this.id != 13) {
            if (this.id == 17) {
                this.gc.totHealer--;
            } else if (this.id == 0) {
                MCanvas.sndPlayer.playSound(10, false);
            }
        } else {
            // Ids 11 and 13 free gc.minerId. Id 11 also sets bombCnt to 1 on all three of its
            // missiles.
            this.gc.minerId = -1;
            if (this.id == 11) {
                for(int i = 0; i < 3; ++i) {
                    this.msl[i].bombCnt = 1;
                }
            }
        }

        // If this unit is the partner currently stored as the hit target, it is marked not live
        // directly.
        if (this.gc.curHitPartner == this) {
            this.gc.curHitPartner.setLive(false);
        }

    }

    @Override
    public void Run() {
        // Monster.Run goes first so that frmIdx is current when endState is computed. hitUnit is
        // captured before any rectChk call below can change curHitPartner.
        super.Run();
        Partner hitUnit = this.gc.curHitPartner;
        // For a frame row of length 6, endState is true when frmIdx is 4.
        this.endState = this.ar_frm[this.state].length - 2 == this.frmIdx;
        if (this.state == CONST.MSTATE_STAND) {
            // Standing units decide their next action only once per stand loop, at its last frame.
            if (this.endState) {
                if (this.id == 5) {
                    // Id 5 first scans behind itself with the negated, swapped range pair; a
                    // disChk result above range1 counts as a target found. Only when nothing is
                    // behind does it turn right and scan ahead.
                    this.disRange = this.gc.disChk(this.getX(), (byte)0, this.id, -this.range2, -this.range1);
                    if (this.disRange > this.range1) {
                        this.setDir(CONST.DIR_LEFT);
                        this.initAttack();
                    } else {
                        this.setDir(CONST.DIR_RIGHT);
                        this.disRange = this.gc.disChk(this.getX(), (byte)0, this.id, this.range1, this.range2);
                        if (this.disRange > this.range1) {
                            if (this.unitType == CONST.MONTYPE_DEF) {
                                this.initStand();
                            } else {
                                this.initAttack();
                            }
                        } else if (!this.ani.unSeen) {
                            this.initWalk(CONST.DIR_RIGHT);
                        }
                    }
                } else if (this.id == 17) {
                    this.disRange = this.gc.disChk(this.getX(), (byte)0, this.id, this.range1, this.range2);
                    if (this.disRange > this.range1) {
                        this.initAttack();
                    }

                    // The healer attacks, which here means heals, when the current hit partner is
                    // within range2 and is either hurt or afraid. If that partner is farther away
                    // but still needs help, it walks toward it.
                    if (hitUnit != null && hitUnit.live) {
                        if (Math.abs(hitUnit.getX() - this.getX()) < this.range2) {
                            if (hitUnit.curHp < hitUnit.HP) {
                                this.initAttack();
                            } else if (hitUnit.fearFlag) {
                                this.initAttack();
                            }
                        } else if (hitUnit.curHp < hitUnit.HP || hitUnit.fearFlag) {
                            if (hitUnit.getX() - this.getX() > 0) {
                                this.initWalk(CONST.DIR_RIGHT);
                            } else {
                                this.initWalk(CONST.DIR_LEFT);
                            }
                        }
                    } else if (this.disRange > this.range1) {
                        this.initAttack();
                    } else {
                        this.initStand();
                    }
                } else if (this.id == 75) {
                    int rand = MMain.getRandomInt(10);
                    // getRandomInt(10) below 2 leaves only 0 or 1, and that value is passed
                    // directly to initWalk as the direction.
                    if (rand < 2) {
                        this.initWalk((byte)rand);
                        MCanvas.sndPlayer.playSound(39, false);
                    }
                } else if (this.unitType != CONST.MONTYPE_MINE) {
                    // Id 19 measures distance from a point 20 to the right of its x.
                    int dr = this.id == 19 ? this.getX() + 20 : this.getX();
                    this.disRange = this.gc.disChk(dr, (byte)0, this.id, this.range1, this.range2);
                    if (this.disRange > this.range1) {
                        if (this.unitType != CONST.MONTYPE_DEF) {
                            this.initAttack();
                        }
                    } else if (!this.ani.unSeen) {
                        this.initWalk(CONST.DIR_RIGHT);
                    }
                }

                // Restarts the stand animation so endState fires again one loop later.
                this.frmIdx = 0;
            }
        } else if (this.state == CONST.MSTATE_WALK) {
            if (this.dir == CONST.DIR_LEFT) {
                // Workers walking left turn back right when the game is cleared, or when they pass
                // myTowerX - ADT(360) while not afraid.
                if (this.unitType == CONST.MONTYPE_WORK) {
                    if (this.gc.gameState == CONST.GSTATE_CLEAR) {
                        this.setDir(CONST.DIR_RIGHT);
                    } else if (this.getX() <= this.gc.myTowerX - MCanvas.ADT(360) && !this.fearFlag) {
                        this.setDir(CONST.DIR_RIGHT);
                    }
                } else if (this.unitType == CONST.MONTYPE_HEAL) {
                    if (hitUnit != null && hitUnit.live && Math.abs(hitUnit.getX() - this.getX()) < this.range2) {
                        if (hitUnit.getX() - this.getX() > 0) {
                            this.setDir(CONST.DIR_RIGHT);
                        } else {
                            this.setDir(CONST.DIR_LEFT);
                        }

                        this.initAttack();
                    }

                    if (this.disRange > this.range1) {
                        this.initAttack();
                    }
                } else if (this.unitType == CONST.MONTYPE_MINE && this.getX() <= this.gc.myTowerX) {
                    this.setDir(CONST.DIR_RIGHT);
                }
            } else if (this.dir == CONST.DIR_RIGHT) {
                if (this.unitType == CONST.MONTYPE_WORK) {
                    // In battle, a worker that reaches myTowerX - ADT(30) adds MY_YIELD to
                    // totMyFood, sets popInt and heads back left. This gives a shuttle loop with
                    // the turn at the far point.
                    if (this.gc.gameState == CONST.GSTATE_BATTLE && this.getX() >= this.gc.myTowerX - MCanvas.ADT(30)) {
                        this.gc.totMyFood += this.gc.MY_YIELD;
                        this.gc.popInt = true;
                        this.setDir(CONST.DIR_LEFT);
                    }
                } else if (this.unitType == CONST.MONTYPE_HEAL) {
                    this.disRange = this.gc.disChk(this.getX(), (byte)0, this.id, this.range1, this.range2);
                    if (this.disRange > this.range1) {
                        this.initAttack();
                    } else if (this.getX() > this.gc.enemyTowerX - this.range2) {
                        this.initStand();
                    }

                    if (this.gc.curHitPartner != null && Math.abs(hitUnit.getX() - this.getX()) < this.range2 && hitUnit.curHp < hitUnit.HP) {
                        this.initAttack();
                    }
                } else if (this.unitType == CONST.MONTYPE_MINE) {
                    // In a boss stage outside the WAR and REPLAY modes, mines turn at enemyTowerX
                    // itself. In those two modes they turn a third of ADT_W earlier, and in
                    // non-boss stages they turn at enemyTowerX.
                    if (this.gc.BOSS_STAGE) {
                        if (this.gc.gameMode != CONST.GMODE_WAR && this.gc.gameMode != CONST.GMODE_REPLAY) {
                            if (this.getX() >= this.gc.enemyTowerX) {
                                this.setDir(CONST.DIR_LEFT);
                            }
                        } else if (this.getX() >= this.gc.enemyTowerX - MCanvas.ADT_W / 3) {
                            this.setDir(CONST.DIR_LEFT);
                        }
                    } else if (this.getX() >= this.gc.enemyTowerX) {
                        this.setDir(CONST.DIR_LEFT);
                    }
                } else {
                    // Walking id 5 reacts only while gameState is GSTATE_BATTLE: it attacks behind
                    // first, then ahead.
                    if (this.id == 5) {
                        this.disRange = this.gc.disChk(this.getX(), (byte)0, this.id, -this.range2, -this.range1);
                        if (this.disRange > this.range1) {
                            if (this.gc.gameState == CONST.GSTATE_BATTLE) {
                                this.setDir(CONST.DIR_LEFT);
                                this.initAttack();
                            }
                        } else {
                            this.setDir(CONST.DIR_RIGHT);
                            this.disRange = this.gc.disChk(this.getX(), (byte)0, this.id, this.range1, this.range2);
                            if (this.disRange > this.range1 && this.gc.gameState == CONST.GSTATE_BATTLE) {
                                if (this.unitType == CONST.MONTYPE_DEF) {
                                    this.initStand();
                                } else {
                                    this.initAttack();
                                }
                            }
                        }
                    } else if (this.id != 75) {
                        this.disRange = this.gc.disChk(this.getX(), (byte)0, this.id, this.range1, this.range2);
                        if (this.disRange > this.range1) {
                            if (this.unitType == CONST.MONTYPE_DEF) {
                                this.initStand();
                            } else {
                                this.initAttack();
                            }
                        }
                    }

                    // For ids 3, 5 and 8, a rectChk hit of type 4 plays a sound, stops the unit
                    // and sets ani.unSeen, which then blocks the stand-state walk checks.
                    if ((this.id == 3 || this.id == 5 || this.id == 8) && this.gc.rectChk(this, null, 0, 50, (byte)4, 0)) {
                        MCanvas.sndPlayer.playSound(32, false);
                        this.initStand();
                        this.ani.setUnseen(true);
                    }
                }
            }

            // Walk animations loop; id 75 spends one walkCnt per loop and stands when the count
            // reaches 0.
            if (this.endState) {
                this.frmIdx = 0;
                if (this.id == 75) {
                    --this.walkCnt;
                    if (this.walkCnt <= 0) {
                        this.initStand();
                    }
                }
            }
        } else if (this.state == CONST.MSTATE_ATTACK) {
            if (this.endState) {
                // At the end of an attack, mine-type units resume walking in the same direction
                // and all other types stand. Id 11 launches only the first free missile of its
                // three.
                if (this.unitType == CONST.MONTYPE_MINE) {
                    if (this.id == 11) {
                        for(int i = 0; i < 3; ++i) {
                            if (!this.msl[i].live) {
                                this.msl[i].create(this.getX(), this.getY(), true);
                                break;
                            }
                        }
                    } else if (this.id == 13) {
                        this.msl[0].create(this.getX(), MCanvas.adtY, true);
                        this.eff[2].create(this.getX(), this.getY());
                    }

                    this.initWalk(this.dir);
                } else {
                    this.initStand();
                }
            } else if (this.unitType == CONST.MONTYPE_MSL) {
                if (this.frmIdx == this.atkFrm) {
                    // Fires every free missile up to totMsl on the attack frame, not just one. A
                    // meteor with getX 500, disRange 300 and i 1 spawns at x 500 - 200 + 150 + 120
                    // = 570, above the screen at a random multiple of ADT(40).
                    for(int i = 0; i < this.totMsl; ++i) {
                        if (!this.msl[i].live) {
                            if (this.msl[i].type == CONST.MSLTYPE_METEOR) {
                                this.msl[i].create(this.getX() - 200 + this.disRange / 2 + i * 120, -MMain.getRandomInt(5) * MCanvas.ADT(40), this.dir_right);
                            } else {
                                this.msl[i].create(this.getX(), this.getY(), this.dir_right);
                            }

                            if (this.msl[i].type == CONST.MSLTYPE_BOMB) {
                                // Bombs are given the target distance plus ADT(30) so they land
                                // just past the detected target.
                                this.msl[i].setDis(this.disRange + MCanvas.ADT(30));
                            }
                        }
                    }
                }
            } else if (this.unitType == CONST.MONTYPE_HEAL) {
                // Healing repeats on every tick after atkFrm until the animation ends. Each tick
                // adds ATK / 40, so an ATK of 200 heals 5 per tick, and the target's fear is also
                // cleared.
                if (this.frmIdx > this.atkFrm) {
                    this.gc.rectChk(this, null, this.range2, 100, (byte)0, this.curAtk);
                    if (hitUnit != null) {
                        hitUnit.addHP(this.ATK / 40);
                        if (hitUnit.fearFlag) {
                            hitUnit.setFear(false, (byte)0);
                        }

                        if (!this.eff[2].live) {
                            this.eff[2].create(hitUnit.getX(), hitUnit.getY() - hitUnit.SIZE - 50);
                        }
                    }
                } else if (this.frmIdx == 1) {
                    this.eff[2].create(this.getX(), this.getY() - this.SIZE - 50);
                }
            } else if (this.unitType == CONST.MONTYPE_HIT) {
                // The id-specific extras and the sounds happen only when rectChk reports a hit on
                // the attack frame.
                if (this.frmIdx == this.atkFrm && this.gc.rectChk(this, null, this.range1, 50, (byte)0, this.curAtk)) {
                    if (this.id == 19) {
                        int r = MMain.getRandomInt(10);
                        Enemy hitEnemy = this.gc.curHitEnemy;
                        // A single roll r drives both extras. r below 1 puts a non-boss enemy in
                        // fear, except ids 46, 52 and 55; r above 6 fires one free missile 60
                        // lower and uses vibration 3; every other r uses vibration 0.
                        if (hitEnemy != null && !hitEnemy.boss && (hitEnemy.id != 46 && hitEnemy.id != 52 && hitEnemy.id != 55) && r < 1) {
                            hitEnemy.setFear(true, (byte)3);
                        }

                        if (r > 6) {
                            for(int i = 0; i < this.totMsl; ++i) {
                                if (!this.msl[i].live) {
                                    this.msl[i].create(this.getX(), this.getY() + 60, this.dir_right);
                                    break;
                                }
                            }

                            this.gc.setVib((byte)3);
                        } else {
                            this.gc.setVib((byte)0);
                        }
                    }

                    if (this.id != 10 && this.id != 16 && this.id != 14) {
                        if (this.id == 19) {
                            MCanvas.sndPlayer.playSound(17, false);
                        } else {
                            MCanvas.sndPlayer.playSound(11, false);
                        }
                    } else {
                        MCanvas.sndPlayer.playSound(16, false);
                    }
                }
            }
        } else if (this.state == CONST.MSTATE_DIE) {
            // The die state counts ticks and removes the unit on the 11th, once dieCnt exceeds 10.
            ++this.dieCnt;
            if (this.dieCnt > 10) {
                this.setLive(false);
            }
        }

    }
}
