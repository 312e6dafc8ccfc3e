/**
 * Models the player, the enemies and the pickups in one class, and runs each of them as a state
 * machine keyed on kind, state and timer. update and updateVelocity move the player-driven sprite
 * through moving, jumping, falling, attack and hit states. They test tile values from
 * GameCanvas.levelData, where values above 79 block movement. handleCollision and updateMotion run
 * kinds 0, 3, 7 and 10, which the constructor never registers with GameCanvas.addSprite, while
 * updateKind and animate run the registered kinds, and some of those clear their
 * GameCanvas.sprites slot when done. Every enemy measures itself against the static player
 * reference, which each four-argument constructor call overwrites, and damage is gated by hit
 * flags, cooldown flags and timestamps shared in GameCanvas. posX is the centre of the box and
 * posY its bottom edge.
 */
public class Sprite {
  /**
   * Shared by all sprites: every four-argument constructor call stores its hero argument here,
   * enemy logic and collision tests read it, and kinds 4, 11, 13 and 14 also move it.
   */
  static Sprite player;
  /**
   * Pixels added to posX per tick; the values this class assigns stay within -11 to 11.
   */
  byte velocityX;
  /**
   * Pixels added to posY per tick; negative values move up, as in the -8 of a rising jump phase
   * against the +8 of a fall.
   */
  byte velocityY;
  /**
   * Facing as 0 or 1; the code turns it into a sign with direction * 2 - 1 (0 gives -1, 1 gives
   * +1) and flips it with an increment followed by % 2.
   */
  byte direction = 0;
  /**
   * Box height measured upward from posY, reset often to match the current pose.
   */
  byte height;
  /**
   * Hit points for enemies, lives for the player, and for kinds 16 to 19 a count of sway cycles
   * before removal.
   */
  byte lives;
  /**
   * Per-state tick counter; most state changes reset it to 0, and many states use its value to
   * pick a pose, a speed or the tick on which an attack fires.
   */
  byte timer = 0;
  byte kind;
  /**
   * Slot returned by GameCanvas.addSprite, used to null GameCanvas.sprites[index] when the sprite
   * ends; kinds 0, 3, 7 and 10 never set it.
   */
  byte index;
  /**
   * Behaviour selector read per kind; values above 7 make collidesWithPlayer report no contact.
   */
  byte state = 0;
  /**
   * Full box width, split evenly around posX by the collision and arrow tests.
   */
  byte width;
  /**
   * Horizontal centre of the box in pixels.
   */
  int posX;
  /**
   * Bottom edge of the box in pixels; larger values are lower on screen.
   */
  int posY;
  
  /**
   * Builds a sprite of the given kind at (x, y) and points the shared player reference at hero.
   * All kinds except 0, 3, 7 and 10 first claim a slot from GameCanvas.addSprite. The switch then
   * sets the starting size, facing, lives and state, and kinds without a case keep zero size and
   * lives.
   */
  public Sprite(byte spriteKind, int x, int y, Sprite hero) {
    kind = spriteKind;
    posX = x;
    posY = y;
    player = hero;
    if(spriteKind != 0 && spriteKind != 3 && spriteKind != 7 && spriteKind != 10) {
    	// The index is kept so the sprite can later remove itself from GameCanvas.sprites.
    	index = GameCanvas.addSprite(this);
      // A -1 from addSprite stops construction before the switch, so the object keeps zero size,
      // zero lives and direction 0.
      if(index == -1)
        return;
    }
    switch(spriteKind) {
    	case 0:
    		lives = 20;
	    	direction = 1;
	    	width = 40;
	    	height = 51;
    		break;
    	case 3:
    		lives = 8;
    		state = 1;
    		direction = 0;
    		width = 43;
    		height = 32;
    		break;
    	case 2:
	      direction = 0;
	      width = 16;
	      height = 0;
	      break;
    	case 1:
	      // Faces right only when the remainder is 4, 5 or 6 out of 0 to 6, so three in seven of
	      // these start with direction 1.
	      if((Math.abs(GameCanvas.gameRandom.nextInt()) % 7) > 3)
	    	  direction = 1;
	      width = 16;
	      height = 0;
	      break;
	    case 4:
	    	direction = 1;
	    	height = 11;
	    	width = 23;
	    	break;
	    case 5:
	    	state = 0;
	    	direction = 0;
	    	timer = 104;
	    	height = 15;
	    	width = 15;
	    	break;
	    case 6:
	    	direction = 0;
	    	width = 16;
	    	height = 19;
	    	break;
	    case 8:
	    	// Same random facing as kind 1, except that in gameWorld 3 it always starts with
	    	// direction 0.
	    	if(((Math.abs(GameCanvas.gameRandom.nextInt()) % 7) > 3) && GameCanvas.gameWorld != 3)
	        direction = 1;
	      width = 32;
	      height = 30;
	      break;
	    case 9:
    	state = 1;
	    // Kind 9 copies the facing of GameCanvas.boss when that is set, and otherwise takes the
	    // same random facing as kind 1.
	    if(GameCanvas.boss != null) {
	    	direction = GameCanvas.boss.direction;
	    }
	    else if((Math.abs(GameCanvas.gameRandom.nextInt()) % 7) > 3)
	    	direction = 1;
	    width = 21;
	    height = 19;
	    break;
		case 7:
			lives = 10;
			state = 1;
			direction = 0;
			width = 46;
			height = 20;
			break;
		case 10:
			lives = 14;
			state = 1;
			direction = 0;
			width = 50;
			height = 33;
			break;
		case 11:
    	// Kinds 11 and 13 start with direction 1, which updateKind turns into velocityY -3; kind
    	// 14 below starts with 0.
    	case 13:
			direction = 1;
			width = 10;
			height = 8;
			break;
    	case 14:
			direction = 0;
			width = 10;
		    height = 8;
			break;
    	// Kinds 16, 18 and 19 share a 15 by 15 box and kind 17 gets 12 by 8; all four keep lives
    	// 0, which animate counts up during their sway.
    	case 16:
    	case 18:
    	case 19:
    		width = 15;
    	    height = 15;
	      break;
    	case 17:
    		width = 12;
    	    height = 8;
    		break;
    	default:
    		break;
    }
  }

  /**
   * Builds a sprite without registering it or touching the shared player reference; its 26 by 30
   * box and three lives match what update restores after a hit reaction.
   */
  public Sprite() {
    direction = 1;
    width = 26;
    height = 30;
    lives = 3;
  }
  
  /**
   * Advances the player-driven sprite one tick: the state switch applies the speeds that
   * updateVelocity sets, reads tile values around the feet through GameCanvas.toTileCoords and
   * moves between states. In that result, elements 0 and 1 index levelData, element 1 minus one is
   * the cell above the feet, element 0 plus the facing sign is the column ahead, and elements 2
   * and 3 serve as pixel offsets inside a cell.
   */
  void update() {
	if(GameCanvas.isHitByEnemy) {
		// The hit flag set by the collision methods expires here 6000 ms after hitStartTime; while
		// it stays set, enemy contact cannot hurt again.
		GameCanvas.hitLastTime = System.currentTimeMillis();
		if(GameCanvas.hitLastTime - GameCanvas.hitStartTime > 6000) {
			GameCanvas.isHitByEnemy = false;
		}
	}
	
    switch(state) {
      case 1:
        // The moving cycle loops timer through 0 to 3, alternating wide and narrow boxes.
        timer++;
        timer %= 4;
        switch(timer) {
          case 0:
        	width  = 22;
            height = 29;
            break;
          case 1:
        	width  = 13;
            height = 28;
            break;
          case 2:
          	width  = 22;
          	height = 30;
          	break;
          case 3:
          	width  = 13;
            height = 28;
            break;
        }
        posX += velocityX;
        int[] position = GameCanvas.toTileCoords(posX, posY);
        // With no ground tile under the feet (value below 79) and in movementMode 0, the
        // sprite switches to falling (state 3). Timer 5 is a partial fall value, so the
        // fast-landing check at timer 10 does not apply yet.
        if (GameCanvas.levelData[position[0]][position[1]] < 79 && GameCanvas.movementMode == 0) {
          timer = 5;
          state = 3;
        }
        else if(GameCanvas.levelData[position[0]][position[1] - 1] > 79) {
          if(direction == 1) {
            posX -= position[2] + 4;
          }
          else {
            posX += 16 - position[2] + 4;
          }
          velocityX = 0;
        }
        break;
      case 0:
    	// movementMode 4 drives the sprite sideways at 2 pixels per tick even while standing.
    	// Direction 0/1 maps to -1/+1 through direction*2-1.
    	if(GameCanvas.movementMode == 4) {
    		if(velocityX == 0) {
	    		velocityX = (byte) (direction * 2 - 1);
	    		velocityX *= 2;
    		}
    		posX += velocityX;
	    	int[] position2 = GameCanvas.toTileCoords(posX, posY);
	    	// The check looks one column ahead at foot level; a solid cell undoes this tick's step
	    	// and stops the drift.
	    	if(GameCanvas.levelData[position2[0] + (direction * 2 - 1)][position2[1]] > 79) {
	    		posX -= velocityX;
	    		velocityX = 0;
	    	}
    	}
    	// Standing uses a 16 px wide box whose height follows the crouch flag each tick.
    	width = 16;
    	
        if(GameCanvas.isPlayerCrouching)
        	height = 21;
        else
        	height = 30;
        break;
      case 2:
      case 7:
        // Both speeds are applied before any test, so each blocked case below undoes the
        // horizontal step itself.
        posX += velocityX;
        posY += velocityY;
        int[] position3 = GameCanvas.toTileCoords(posX, posY);
        // Nothing here increments timer; it selects the jump phase whose speeds updateVelocity
        // sets, and this method only forces it to 0, 5 or 6.
        switch(timer) {
          case 0:
            break;
          case 1:
        	width = 14;
        	height = 25;
            // Entering a solid cell in phase 1 normally cancels only the horizontal step; when the
            // two cells above are also solid, the jump becomes a fall from timer 0 with no speed.
            if(GameCanvas.levelData[position3[0]][position3[1]] > 79) {
                if((GameCanvas.levelData[position3[0]][position3[1] - 1] > 79) && GameCanvas.levelData[position3[0]][position3[1] - 2] > 79) {
                  posX -= velocityX;
                  velocityX = 0;
                  timer = 0;
                  state = 3;
                  velocityY = 0;
                }
                else
                posX -= velocityX;
            }
            break;
          case 2:
        	height = 28;
        	// State 7 plays sound cue 0 here and, in playerForm 1, widens the box to 29 px; plain
        	// state 2 keeps 14.
        	if(state == 7) {
	        	if(GameCanvas.playerForm == 1)
	        		width = 29;
	        	else
	        		width = 14;
	        	GameCanvas.playSoundCue(0);
        	}
        	else {
		    	width  = 14;
        	}
            // Hitting a solid cell in phase 2 with a solid cell above but space two cells up
            // climbs the ledge by raising posY one 16 px cell. With space directly above it just
            // stops. Either way the jump ends in phase 6 with no vertical speed, and if all three
            // cells are solid it turns into a fall.
            if(GameCanvas.levelData[position3[0]][position3[1]] > 79) {
              if(GameCanvas.levelData[position3[0]][position3[1] - 1] > 79) { // Ceiling above
            	  
                if(GameCanvas.levelData[position3[0]][position3[1] - 2] > 79) {
                  posX -= velocityX;
                  velocityX = 0;
                  timer = 0;
                  state = 3;
                  break;
                }
                posY -= 16;
              }
              timer = 6;
              velocityY = 0;
            }
            break;
          case 3:
        	// Reaching the top of the jump ends movementMode 4 (the carried state).
        	if(GameCanvas.movementMode == 4)
        		GameCanvas.movementMode = 0;
        	if(state == 7) {
	        	if(GameCanvas.playerForm == 1) {
	        		width = 41;
	        	}
	        	else
	        		width = 14;
        	}
        	else {
		    	width  = 14;
        	}
            // At the top of the arc a solid cell ends the jump: under a ceiling the fall starts
            // from timer 0 with the horizontal step undone, otherwise from timer 5 with its speed
            // kept.
            if(GameCanvas.levelData[position3[0]][position3[1]] > 79) {
              if(GameCanvas.levelData[position3[0]][position3[1] - 1] > 79) { // Ceiling above
                posX -= velocityX;
                state = 3;
                velocityY = 0;
                timer = 0;
              }
              else {
                state = 3;
                timer = 5;
              }
            }
            break;
          case 4:
        	// In state 7, phase 4 adds arrow kind 17 when facing right or 18 when facing left, 4
        	// px ahead of posX and 25 px above the feet.
        	if(state == 7) {
	        	GameCanvas.playSoundCue(0);
	        	if(direction == 1) {
	        		GameCanvas.addArrow(17, posX + 4, posY - 25);
				} 
				else { 
					GameCanvas.addArrow(18, posX - 4, posY - 25);
				} 
	        	if(GameCanvas.playerForm == 1) {
	        		height = 26;
	        		width = 41;
	        	}
	        	else 
	        		width = 14;
        	}
        	else {
        		height = 30;
	            width  = 13;
        	}
            // A solid cell in the first descent phase undoes the horizontal step and hands over to
            // the fall at timer 5.
            if(GameCanvas.levelData[position3[0]][position3[1]] > 79) {
              posX -= velocityX;
              state = 3;
              timer = 5;
            }
            break;
          case 5:
        	height = 30;
            width  = 13;
            if(GameCanvas.levelData[position3[0]][position3[1]] > 79) {
              // Landing during the descent stops the sprite on the spot. If the column has no
              // floor and movementMode is not 4, the sprite turns into a fast fall at 8 px
              // per tick both ways.
              if(GameCanvas.levelData[position3[0]][position3[1] - 1] > 79)
                posX -= velocityX;
              velocityX = 0;
              velocityY = 0;
            }
            else if(GameCanvas.movementMode != 4){
              if(GameCanvas.levelData[position3[0]][position3[1] - 1] > 79)
                posX -= velocityX;
              state = 3;
              if(direction == 0)
                velocityX = -8;
              else
                velocityX = 8;
              velocityY = 8;
            }
            break;
          case 6:
        	// Phase 6 only sets the standing box; with both speeds zero the sprite stays put until
        	// timer changes.
        	height = 30;
            width  = 13;
        }
        break;
      case 3:
        // The tile is read before this tick's move, so a landing is seen one tick after the feet
        // enter a solid cell.
        int[] position4 = GameCanvas.toTileCoords(posX, posY);
        if(GameCanvas.levelData[position4[0]][position4[1]] > 79) {
          // Once the feet are in a solid cell, posY is raised by the in-cell offset in element 3
          // to rest on the cell top; in gameWorld 1 an offset of exactly 4 is left as it is.
          timer = 10;
          if(GameCanvas.gameWorld != 1) {
            posY -= position4[3];
          }
          else if(position4[3] != 4) {
            posY -= position4[3];
          }
          // Landing on a cell valued above 121 costs a life at once whatever the health, and sets
          // gameState to -2.
          if(GameCanvas.levelData[position4[0]][position4[1]] > 121) {
            lives--;
			GameCanvas.playerHealth = 0;
            GameCanvas.levelTimer = 0;
            GameCanvas.gameState = -2;
          }
          else {
            // isHitInAir marks a fall caused by a hit while airborne. Landing after it costs one
            // health point, and going below 0 costs a life and sends the game to state -2.
            if(GameCanvas.isHitInAir) {
              GameCanvas.playerHealth--;
              if(GameCanvas.playerHealth < 0) {
                lives--;
                GameCanvas.playerHealth = 0;
                GameCanvas.levelTimer = 0;
                GameCanvas.gameState = -2;
                height = 7;
                width = 29;
                break;
              }
              GameCanvas.playSoundCue(2);
              GameCanvas.isHitInAir = false;
            }
            // landed
            state = 0;
            height = 30;
            timer = 0;
            // If the cell above the feet is solid after landing, the horizontal step is undone and
            // the fall resumes from timer 0.
            if(GameCanvas.levelData[position4[0]][position4[1] - 1] > 79) {
              posX -= velocityX;
              state = 3;
              timer = 0;
            }
            velocityY = 0;
            velocityX = 0;
          }
        }
        else {
          // One cell above solid ground the timer is raised to 10, the same value a landing sets.
          if(timer < 10 && GameCanvas.levelData[position4[0]][position4[1] + 1] > 79)
            timer = 10;
          if(GameCanvas.levelData[position4[0]][position4[1] - 2] > 79) {
        	posX -= velocityX;
            velocityX = 0;
          }
          // Horizontal speed halves each airborne tick with integer division, 8 becoming 4, 2, 1
          // and then 0 (and -8 likewise to 0), while the fall speed is fixed at 8 px down.
          velocityX /= 2;
          velocityY = 8;
          posY += velocityY;
          posX += velocityX;
          // In world 1 a kind 21 effect is added at y 108, 5 px ahead of the sprite. This only
          // fires if posY lands exactly on 108 during the fall in 8 px steps.
          if(GameCanvas.gameWorld == 1)
	          if(posY == 108)
	        	  GameCanvas.addEnemyShot(21, posX + 5 * (direction * 2 - 1), posY, 7);
          // This uses the tile from before the move, so a solid cell above the feet there cancels
          // the horizontal step just taken.
          if(GameCanvas.levelData[position4[0]][position4[1] - 1] > 79) {
            posX -= velocityX;
            state = 3;
            velocityX = 0;
          }
          width = 14;
        }
        break;
      // States 4, 5 and 6 are attack poses. Each one may slide along in movementMode 4
      // and is blocked by the solid column ahead.
      case 4:
    	// Movement runs only while velocityX is nonzero, which updateVelocity allows only in
    	// movementMode 4; the ahead-check uses the position from before the step.
    	if(velocityX != 0) {
    		int[] position3_D = GameCanvas.toTileCoords(posX,posY);
	    	
	    	posX += velocityX;
	    	
	    	if(GameCanvas.levelData[position3_D[0] + (direction * 2 - 1)][position3_D[1]] > 79) {
	    		posX -= velocityX;
	    		velocityX = 0;
	    	}
    	}
    	
    	// Timer 0 to 3 steps the pose: phase 2 plays the sound and lunges 5 px forward when
    	// standing, and phase 3 adds an arrow 4 px ahead, 22 px above the feet standing or 17 px
    	// crouching.
    	switch(timer) {
    	case 0:
    		if(GameCanvas.isPlayerCrouching)
    			height = 20;
    		else 
    			height = 25;
	    	width = 12;
	    	break;
    	case 1:
    		if(!GameCanvas.isPlayerCrouching)
    			height = 28;
    		width = 33;
    		break;
    	case 2:
    		GameCanvas.playSoundCue(0);
    		if(!GameCanvas.isPlayerCrouching)
    			height = 26;
    		width = 25;
    		if(!GameCanvas.isPlayerCrouching)
	    		posX += 5 * (direction * 2 - 1);
    		break;
    	case 3:
    		if(!GameCanvas.isPlayerCrouching) {
	    		if(direction == 1)
	    			GameCanvas.addArrow(17, posX + 4, posY - 22);
				else
					GameCanvas.addArrow(18, posX - 4, posY - 22);
    		}
    		else {
    			if(direction == 1)
	    			GameCanvas.addArrow(17, posX + 4, posY - 17);
				else
					GameCanvas.addArrow(18, posX - 4, posY - 17);
    		}
    	}
    	break;
      case 5:
    	if(velocityX != 0) {
    		int[] position3_D = GameCanvas.toTileCoords(posX,posY);
	    	
	    	posX += velocityX;
	    	
	    	if(GameCanvas.levelData[position3_D[0] + (direction * 2 - 1)][position3_D[1]] > 79) {
	    		posX -= velocityX;
	    		velocityX = 0;
	    	}
    	}
        
        // State 5 fires once, at timer 2, from 22 px above the feet standing or 13 px crouching;
        // timer 0 only sets the box.
        switch(timer) {
          case 0:
        	width = 18;
            if(!GameCanvas.isPlayerCrouching)
            	height = 30;
            else
            	height = 20;
            break;
          case 2: /* attacking */
      		GameCanvas.playSoundCue(0);
      		if(!GameCanvas.isPlayerCrouching) {
		    	if(direction == 1)
		    		GameCanvas.addArrow(17, posX + 4, posY - 22);
				else
					GameCanvas.addArrow(18, posX - 4, posY - 22);
      		}
      		else {
      			if(direction == 1)
	    			GameCanvas.addArrow(17, posX + 4, posY - 13);
				else
					GameCanvas.addArrow(18, posX - 4, posY - 13);
      		}
        }
        break;
      case 6:
    	if(velocityX != 0) {
    		int[] position3_D = GameCanvas.toTileCoords(posX,posY);
	    	posX += velocityX;
	    	
	    	if(GameCanvas.levelData[position3_D[0] + (direction * 2 - 1)][position3_D[1]] > 79) {
	    		posX -= velocityX;
	    		velocityX = 0;
	    	}
    	}
        // State 6 uses the same box and firing rule as state 5.
        switch(timer) {
          case 0:
        	width = 18;
            if(!GameCanvas.isPlayerCrouching)
            	height = 30;
            else
            	height = 20;
            break;
          case 2: /* attacking */
    	   GameCanvas.playSoundCue(0);
      		if(!GameCanvas.isPlayerCrouching) {
		    	if(direction == 1)
		    		GameCanvas.addArrow(17, posX + 4, posY - 22);
				else
					GameCanvas.addArrow(18, posX - 4, posY - 22);
      		}
      		else {
      			if(direction == 1)
	    			GameCanvas.addArrow(17, posX + 4, posY - 13);
				else
					GameCanvas.addArrow(18, posX - 4, posY - 13);
      		}
        }
        break;
      case 9:
        // The hit reaction runs on timer: phases 0 and 1 show the hurt box, phase 0 also clearing
        // the crouch, and phase 2 charges the damage.
        switch(timer) {
          case 0:
        	GameCanvas.isPlayerCrouching = false;
            // falls through
          case 1:
        	height = 25;
            width = 18;
            break;
          case 2:
            // Health drops once at phase 2. Going below 0 clamps it to 0, costs a life and leaves
            // the sprite in state 9 with a flat 29 by 7 box, and phase 4 then sets gameState to
            // -2; surviving plays cue 2 and returns to standing at 26 by 30.
            GameCanvas.playerHealth--;
            if(GameCanvas.playerHealth < 0) {
              GameCanvas.playerHealth = 0;
              lives--;
              height = 7;
              width = 29;
            }
            else {
            	GameCanvas.playSoundCue(2);
	           	state = 0;
	            timer = 0;
	            width = 26;
	            height = 30;
            }
            break;
          case 3:
            break;
          case 4:
            GameCanvas.levelTimer = 0;
            GameCanvas.gameState = -2;
            break;
        }
        break;
    }
  }
  
  /**
   * Runs one tick for kinds 0, 3, 7 and 10: melee and contact damage first, then arrow damage,
   * then expiry of the shared 2000 ms cooldown, then the kind's own state machine. Movement
   * applies the speeds updateMotion sets; state 7 of each kind and most kind 7 and 10 states
   * advance timer here, while the rest only read it.
   */
  void handleCollision() {
	if(collidesWithPlayer()) {
      // Player states 4 to 7 count as attacks, and the product is negative only when this sprite
      // lies the way the player faces: a player at 50 facing right and a sprite at 70 give (50 -
      // 70) * 1 = -20, a hit. Damage applies only while this sprite's state is below 3.
      if(player.state < 8 && player.state > 3 && ((player.posX - posX) * (player.direction * 2 - 1)) < 0) {
        if(state < 3) {
	        // bossHitCooldown is a shared 2000 ms damage cooldown, so a boss loses at most one
	        // life per window from either melee or arrows.
	        if(!GameCanvas.bossHitCooldown) {
	          lives--;
	          // A melee blow that takes lives below 1 starts state 9 at once without starting the
	          // cooldown; any other blow starts it.
	          if(lives < 1) {
	            state = 9;
	            timer = 0;
	          }
	          else {
	            GameCanvas.bossHitCooldown = true;
	            GameCanvas.bossHitStartTime = System.currentTimeMillis();
	            GameCanvas.bossHitLastTime = GameCanvas.bossHitStartTime;
	          }
	        }
        }
      }
      else if(!GameCanvas.isHitByEnemy) {
        // Standing or walking players (state below 2) go into hit reaction. A jumping player
        // (state 2) is knocked into a fall with isHitInAir set, so the landing costs health.
        if(player.state < 2) {
        	GameCanvas.isHitByEnemy = true;
        	
        	GameCanvas.hitStartTime = System.currentTimeMillis();
        	GameCanvas.hitLastTime = GameCanvas.hitStartTime;
        	
	        player.state = 9;
	        player.timer = 0;
        }
        else if(player.state == 2) {
        	GameCanvas.isHitByEnemy = true;
        	
        	GameCanvas.hitStartTime = System.currentTimeMillis();
        	GameCanvas.hitLastTime = GameCanvas.hitStartTime;
        	
	        player.state = 3;
	        GameCanvas.isHitInAir = true;
	        player.timer = 0;
	        player.velocityY = 0;
        }		
      }
    }
    // checkHit runs first, so an overlapping arrow is consumed even when the cooldown then blocks
    // the damage; arrow damage leads to state 9 only once lives drop below 0.
    if(state < 4) {
      if((checkHit() && !GameCanvas.bossHitCooldown)) {
        GameCanvas.bossHitCooldown = true;
        GameCanvas.bossHitStartTime = System.currentTimeMillis();
        GameCanvas.bossHitLastTime = GameCanvas.bossHitStartTime;
        lives--;
        if(lives < 0) {
          timer = 0;
          state = 9;
        }
      }
    }
    // The cooldown is rechecked on every call and clears once more than 2000 ms have passed since
    // bossHitStartTime.
    if(GameCanvas.bossHitCooldown) {
    	GameCanvas.bossHitLastTime = System.currentTimeMillis();
	    if((GameCanvas.bossHitLastTime - GameCanvas.bossHitStartTime) > 2000) {
	      GameCanvas.bossHitCooldown = false;
	    }
    }
    switch(kind) {
      case 0:
        switch(state) {
          // Kind 0 leaves its start state at once for state 8, whose speed updateMotion sets to 11
          // px per tick.
          case 0:
            timer = 0;
            state = 8;
            break;
          case 1:
            posX += velocityX;
            // Before timer 20 it reacts to d = sign * (player.posX - posX): at 70 < d < 80 a
            // 3-in-19 roll (remainder 16 to 18) starts state 3; at d above 26 and within 58 either
            // way it starts the state 2 attack; at d below -58 the same 3-in-19 roll turns it
            // round. From timer 20 on, a 6-in-19 roll with d above 26 starts state 11.
            if(timer < 20) {
              if((direction * 2 - 1) * (player.posX - posX) > 70 && (direction * 2 - 1) * (player.posX - posX) < 80) {
                if((Math.abs(GameCanvas.gameRandom.nextInt()) % 19) > 15) {
                  state = 3;
                  timer = 0;
                  break;
                }
              }
              else {
	              if((direction * 2 - 1) * (player.posX - posX) > 26 && Math.abs(player.posX - posX) < 58) {
	                state = 2;
	                timer = 0;
	                break;
	              }
	              else if((direction * 2 - 1) * (player.posX - posX) < -58) {
	                if((Math.abs(GameCanvas.gameRandom.nextInt()) % 19) > 15) {
	                  direction++;
	                  direction %= 2;
	                }
	              }
              }
            }
            else if((Math.abs(GameCanvas.gameRandom.nextInt()) % 19) > 12 && (direction * 2 - 1) * (player.posX - posX) > 26) {
              state = 11;
              timer = 0;
            }
            int[] position5 = GameCanvas.toTileCoords(posX, posY);
            // A solid cell one column ahead at body height undoes the step, turns the sprite and
            // restarts its timer.
            if(GameCanvas.levelData[position5[0] + direction * 2 - 1][position5[1] - 1] > 79) {
              timer = 0;
              posX -= velocityX;
              direction++;
              direction %= 2;
            }
            // Walking past x 128 + width to the right or below -width to the left turns it back.
            if((posX > 128 + width && direction == 1) || (posX < -width && direction == 0)) {
              direction++;
              direction %= 2;
              timer = 0;
            }
            // After 10 ticks, with the player more than 64 px behind, a 3-in-19 roll switches to
            // the dash.
            if(timer > 10 && (direction * 2 - 1) * (player.posX - posX) < -64) {
              if((Math.abs(GameCanvas.gameRandom.nextInt()) % 19) > 15) {
                timer = 0;
                state = 8;
              }
            }
            break;
          case 2:
        	// After timer 4 the attack ends: a 7-in-19 roll turns and walks (then a further
        	// 3-in-19 roll picks state 11), otherwise it goes to state 11; either way the strike
        	// hurts the player as contact would, subject to the hit flag.
        	if(timer > 4) {
	            if((Math.abs(GameCanvas.gameRandom.nextInt()) % 19) > 11) {
	              direction++;
	              direction %= 2;
	              state = 1;
	              if((Math.abs(GameCanvas.gameRandom.nextInt()) % 19) > 15)
	            	  state = 11;
	            }
	            else
	            	state = 11;
	            timer = 0;
	            
		        if(!GameCanvas.isHitByEnemy) {
		        	if(player.state < 2) {
			        	GameCanvas.isHitByEnemy = true;
			        	
			        	GameCanvas.hitStartTime = System.currentTimeMillis();
			        	GameCanvas.hitLastTime = GameCanvas.hitStartTime;
			        	
				        player.state = 9;
				        player.timer = 0;
		        	}
		        	else if(player.state == 2) {
		        		GameCanvas.isHitByEnemy = true;
		        	
		        		GameCanvas.hitStartTime = System.currentTimeMillis();
		        		GameCanvas.hitLastTime = GameCanvas.hitStartTime;
		        	
			        	player.state = 3;
			        	GameCanvas.isHitInAir = true;
			        	player.timer = 0;
			        }
		        }
        	}
            break;
          case 3:
        	// At timer 3 two kind 9 sprites appear, 56 px ahead at foot level and 40 px ahead 16
        	// px higher, each registering itself. After timer 4 it walks again, 13 in 19 times
        	// with timer 20, which skips the close-range checks of state 1.
        	if(timer == 3) {
	        	new Sprite((byte) 9, posX + (direction * 2 - 1) * 56,posY  , GameCanvas.hero);
	        	new Sprite((byte) 9, posX + (direction * 2 - 1) * 40,posY  - 16, GameCanvas.hero);
        	}
        	else if(timer > 4) {
              state = 1;
              if((Math.abs(GameCanvas.gameRandom.nextInt()) % 19) > 5) {
                timer = 20;
              }
              else {
                timer = 0;
              }
            }
            break;
          case 7:
            timer++;
            break;
          case 8:
            // The dash turns past the screen limits, 13 in 19 times also switching to walking; a
            // solid cell at body height or no solid cell at the feet undoes the step, turns and
            // walks.
            posX += velocityX;
            if((posX > 128 + width && direction == 1) || (posX < -width && direction == 0)) {
              timer = 0;
              if((Math.abs(GameCanvas.gameRandom.nextInt()) % 19) > 5) {
                state = 1;
              }
              direction++;
              direction %= 2;
            }
            else {
              int[] position6 = GameCanvas.toTileCoords(posX, posY);
              if(GameCanvas.levelData[position6[0]][position6[1] - 1] > 79 || GameCanvas.levelData[position6[0]][position6[1]] < 79) {
                posX -= velocityX;
                direction++;
                direction %= 2;
                timer = 0;
                state = 1;
              }
              else {
                // Within the first 20 ticks, with the player more than 26 px ahead and within 58,
                // a 3-in-19 roll ends the dash early.
                if(timer < 20 && (direction * 2 - 1) * (player.posX - posX) > 26 && Math.abs(player.posX - posX) < 58) {
                  if((Math.abs(GameCanvas.gameRandom.nextInt()) % 19) > 15) {
                    state = 1;
                    timer = 0;
                  }
                }
              }
            }
            break;
          case 10:
            // Once timer passes 18, rollChance returns to state 0 with a 2-in-10 chance per tick,
            // and kind 0 then goes straight back to the dash.
            rollChance(18, 10);
            break;
          case 11:
            if(timer > 3) {
              timer = 0;
              state = 8;
            }
            break;
        }
        break;
      case 3:
        switch(state) {
          case 0:
            if(timer > 3) {
              timer = 0;
              state = 1;
            }
            break;
          case 1:
            // Kind 3 moves horizontally on even timer values and vertically on odd ones, turning
            // once it comes within width px of x 0 or x 128.
            if(timer % 2 == 0) {
              posX += velocityX;
            }
            else {
              posY += velocityY;
            }
            if((posX > 128 - width && direction == 1) || (posX < width && direction == 0)) {
              timer = 0;
              direction++;
              direction %= 2;
            }
            // With the player more than 30 px ahead, the volley starts only on the tick timer
            // equals 5.
            if((player.posX - posX) * (direction * 2 - 1) > 30) {
              if(timer == 5) {
                timer = 0;
                state = 2;
              }
            }
            break;
          case 2:
            // The volley fires at timers 2, 5 and 7, kinds 3, 2, 1 facing left from 34 px left or
            // 13, 14, 15 facing right from 8 px right, then returns to state 1.
            if(timer == 2) {
              if(direction == 0) {
                GameCanvas.addEnemyShot(3, posX - 34, posY - 11, 0);
              }
              else {
                GameCanvas.addEnemyShot(13, posX + 8, posY - 11, 0);
              }
            }
            else if(timer == 5) {
              if(direction == 0) {
                GameCanvas.addEnemyShot(2, posX - 34, posY - 11, 0);
              }
              else {
                GameCanvas.addEnemyShot(14, posX + 8, posY - 11, 0);
              }
            }
            else if(timer == 7) {
              if(direction == 0) {
                GameCanvas.addEnemyShot(1, posX - 34, posY - 9, 0);
              }
              else {
                GameCanvas.addEnemyShot(15, posX + 8, posY - 9, 0);
              }
              state = 1;
            }
            break;
          case 7:
            timer++;
            break;	
          case 10:
            rollChance(18, 10);
            break;
        }
        break;
      case 7:
        switch(state) {
          // Kind 7 starts by snapping its feet to y 122, or 118 in gameWorld 3, standing still.
          case 0:
            timer = 0;
            state = 1;
            posY = 122;
            if(GameCanvas.gameWorld == 3)
            	posY = 118;
            velocityX = 0;
            velocityY = 0;
        	break;
          case 1:
            // Timer wraps from 89 to 0 here, so the timer-above-82 charge check comes round once
            // every 90 ticks.
            timer++;
            timer %= 90;
            posX += velocityX;
            int[] position7 = GameCanvas.toTileCoords(posX, posY);
            if((direction * 2 - 1) * (player.posX - posX) > 64 && (direction * 2 - 1) * (player.posX - posX) < 80) {
              if((Math.abs(GameCanvas.gameRandom.nextInt()) % 19) > 15) {
                state = 3;
                // The charge timer starts at 42 minus a third of the distance and runs until it
                // passes 42: a player 72 px away gives 42 - 24 = 18 and a 25-tick charge, and
                // nearer players give shorter ones.
                timer = (byte) (42 - Math.abs(player.posX - posX) / 3);
                break;
              }
            }
            // A solid cell ahead other than value 122, or passing x 150 to the right or -22 to the
            // left, undoes the step and turns it.
            if((GameCanvas.levelData[position7[0] + direction * 2 - 1][position7[1]] > 79 && GameCanvas.levelData[position7[0] + direction * 2 - 1][position7[1]] != 122) || (direction == 1 && posX > 150) || (direction == 0 && posX < -22)) { //stops at edge of screen
              posX -= velocityX;
              velocityX = 0;
              direction++;
              direction %= 2;
            }
            if(timer > 82 && ((direction * 2 - 1) * (player.posX - posX)) > 0) { //only charges when facing the player
              state = 3;
              timer = (byte) (42 - Math.abs(player.posX - posX) / 3);
              break;
            }
            // Width cycles 45, 48, 44 with timer % 3.
            switch(timer % 3) {
	            case 0:
	            	width = 45; 
	            	break;
	            case 1:
	            	width = 48;
	            	break;
	            case 2:
	            	width = 44; 
	            	break;
            }
            break;
        case 2:
          // At timer 8 the hover fires three shots 14 px ahead, each 1 px lower than the last:
          // beyond 64 px kinds 3, 4, 5 or 11, 12, 13, within it 2, 4, 6 or 10, 12, 14. After timer
          // 17 it walks again.
          timer++;
          posY += velocityY;
          if(timer == 8) {
            if(Math.abs(player.posX - posX) > 64) { //player is far away
              if(direction == 0) {
                GameCanvas.addEnemyShot(3, posX - 14, posY - 11, 0);
                GameCanvas.addEnemyShot(4, posX - 14, posY - 10, 0);
                GameCanvas.addEnemyShot(5, posX - 14, posY - 9, 0);
              }
              else {
                GameCanvas.addEnemyShot(11, posX + 14, posY - 11, 0);
                GameCanvas.addEnemyShot(12, posX + 14, posY - 10, 0);
                GameCanvas.addEnemyShot(13, posX + 14, posY - 9, 0);
              }
            }
            else {
              if(direction == 0) {
                GameCanvas.addEnemyShot(2, posX - 14, posY - 11, 0);
                GameCanvas.addEnemyShot(4, posX - 14, posY - 10, 0);
                GameCanvas.addEnemyShot(6, posX - 14, posY - 9, 0);
              }
              else {
                GameCanvas.addEnemyShot(10, posX + 14, posY - 11, 0);
                GameCanvas.addEnemyShot(12, posX + 14, posY - 10, 0);
                GameCanvas.addEnemyShot(14, posX + 14, posY - 9, 0);
              }
            }
            break;
          }
          else if(timer > 17) {
            state = 1;
            timer = 0;
          }
          break;
        case 3:
          // The charge zeroes vertical speed; a solid cell ahead or timer passing 42 ends it in
          // the hover state 2, turning first if the player is behind.
          timer++;
          posX += velocityX;
          velocityY = 0;
          int[] position8 = GameCanvas.toTileCoords(posX, posY);
          if(GameCanvas.levelData[position8[0] + direction * 2 - 1][position8[1]] > 79) {
            timer = 0;
            posX -= velocityX;
            state = 2;
            if(((direction * 2 - 1) * (player.posX - posX)) < 0) {
              direction++;
              direction %= 2;
            }
          }
          if(timer > 42) {
            state = 2;
            timer = 0;
            if(((direction * 2 - 1) * (player.posX - posX)) < 0) {
              direction++;
              direction %= 2;
            }
            break;
          }
          break;
      case 7:
        timer++;
        break;
      case 10:
        rollChance(18, 10);
        break;
      }
      break;
    case 10:
      switch(state) {
        case 0:
          // Kind 10 only counts here; updateMotion moves it to state 1 once timer passes 1.
          timer++;
          break;
        case 1:
          // Timer wraps at 128, so timer % 64 below covers two 64-tick halves per cycle.
          timer++;
          timer %= 128;
          posX += velocityX;
          posY += velocityY;
          // At x 140 or -12 it turns, then a 4-in-19 roll starts the volley; failing that, a
          // 2-in-19 roll starts the dive when the player's feet are more than 23 and less than 71
          // px lower.
          if((posX > 140 && direction == 1) || (posX < -12 && direction == 0)) {
            direction++;
            direction %= 2;
            if((Math.abs(GameCanvas.gameRandom.nextInt()) % 19) > 14) {
              state = 2;
              timer = 0;
            }
            else if((Math.abs(GameCanvas.gameRandom.nextInt()) % 19) > 16 && player.posY - posY - 23 > 0 && 16 - (player.posY - posY - 23) / 3 > 0) {
              // The dive starts at timer 16 - (dy - 23) / 3: dy 53 gives 6, leaving 10 descending
              // ticks of 3 px before updateMotion's level phase at timer 16.
              timer = (byte) (16 - (player.posY - posY - 23) / 3);
              state = 3;
            }
          }
          // For timer % 64 from 29 to 63 the same rolls run every tick; the volley turns to face a
          // player more than 25 px away and is cancelled back to state 1 when the player is
          // closer.
          if(timer % 64 > 28) {
            if((Math.abs(GameCanvas.gameRandom.nextInt()) % 19) > 14) {
              state = 2;
              if(player.posX > posX + 25) {
                direction = 1;
                timer = 0;
              }
              else if(player.posX < posX - 25) {
                direction = 0;
                timer = 0;
              }
              else {
                state = 1;
              }
            }
            else if((Math.abs(GameCanvas.gameRandom.nextInt()) % 19) > 16 && player.posY - posY - 23 > 0 && 16 - (player.posY - posY - 23) / 3 > 0) {
              timer = (byte) (16 - (player.posY - posY - 23) / 3);
              if(player.posX > posX)
                direction = 1;
              else
                direction = 0;
              state = 3;
            }
          }
          break;
        case 2:
          timer++;
          // The volley fires once, at timer 3, 42 px ahead and 36 px above the feet, with a kind 0
          // shot added when the player is within 64 px; updateMotion returns to state 1 after
          // timer 4.
          if(timer == 3) {
            if(Math.abs(player.posX - posX) > 64) {
              if(direction == 0) {
                GameCanvas.addEnemyShot(1, posX - 42, posY - 36, 1);
                GameCanvas.addEnemyShot(2, posX - 42, posY - 36, 1);
                GameCanvas.addEnemyShot(3, posX - 42, posY - 36, 1);
              }
              else {
                GameCanvas.addEnemyShot(15, posX + 42, posY - 36, 1);
                GameCanvas.addEnemyShot(14, posX + 42, posY - 36, 1);
                GameCanvas.addEnemyShot(13, posX + 42, posY - 36, 1);
              }
            }
            else {
              // When close, the volley adds a kind-0 shot directly ahead.
              GameCanvas.addEnemyShot(0, posX + (direction * 2 - 1) * 42, posY - 36, 1);
              if(direction == 0) {
                GameCanvas.addEnemyShot(1, posX - 42, posY - 36, 1);
                GameCanvas.addEnemyShot(2, posX - 42, posY - 36, 1);
              }
              else {
                GameCanvas.addEnemyShot(15, posX + 42, posY - 36, 1);
                GameCanvas.addEnemyShot(14, posX + 42, posY - 36, 1);
              }
            }
          }
          break;
        case 3:
          // The dive applies the speeds updateMotion picks from timer and turns at the same x
          // limits as state 1.
          timer++;
          posX += velocityX;
          posY += velocityY;
          if((posX > 140 && direction == 1) || (posX < -12 && direction == 0)) {
            direction++;
            direction %= 2;
          }
          break;
        case 7:
          timer++;
          break;
        case 10:
          rollChance(18, 10);
          break;
      }
      break;
    }
    	
  }
  
  /**
   * Sets the player's speeds from state and timer for update to apply; state 0 also holds timer at
   * 0, and states 3 and 9 are left alone, so a fall keeps the speeds update gave it.
   */
  void updateVelocity() {
    switch(state) {
      case 0:
        timer = 0;
        break;
      case 1:
        // Moving in state 1 uses 8 px per tick either way.
        if(direction == 1) {
          velocityX = 8;
        }
        else {
          velocityX = -8;
        }
        break;
      case 2:
      case 7:
        // Phases 1 and 2 move 8 px forward and 8 up, phase 3 zeroes only the vertical speed,
        // phases 4 and 5 move 8 forward and 8 down, and phases 0 and 6 stop both.
        switch(timer) {
          case 0:
            velocityY = 0;
            velocityX = 0;
            break;
          case 1:
            if(direction == 0) {
              velocityX = -8;
            }
            else {
              velocityX = 8;
            }
            velocityY = -8;
            break;
          case 2:
            if(direction == 0) {
              velocityX = -8;
            }
            else {
              velocityX = 8;
            }
            velocityY = -8;
            break;
          case 3:
            velocityY = 0;
            break;
          case 4:
            if(direction == 0) {
              velocityX = -8;
            }
            else {
              velocityX = 8;
            }
            velocityY = 8;
            break;
          case 5:
            if(direction == 0) {
              velocityX = -8;
            }
            else {
              velocityX = 8;
            }
            velocityY = 8;
            break;
          case 6:
            velocityY = 0;
            velocityX = 0;
            break;
        }
        break;
      case 4:
      case 5:
      case 6:
    	if(GameCanvas.movementMode == 4) {
    		// Standing attack states drift with the movementMode 4 carrier at 2 px per tick.
    		// Otherwise they stand still.
    		velocityX = (byte) (direction * 2 - 1);
    		velocityX *= 2;
    	}
    	else
    		velocityX = 0;
        break;
    }
  }
  
  /**
   * Reports box overlap with the shared player. Horizontally the centres must be within the two
   * half-widths; vertically, when this sprite's feet are lower the player's feet must be within
   * this sprite's height, and when higher within the player's. A player at x 60 width 16 and a
   * sprite at x 70 width 20 overlap horizontally, since 70 <= 60 + 8 + 10 = 78.
   */
  boolean collidesWithPlayer() {
    // This sprite in state 8 or above, or the player in state 9 or above, never collides.
    if(state > 7 || player.state > 8)
      return false;
    else {
    	return ((posX >= player.posX && posY >= player.posY && (posX <= player.posX + player.width / 2 + width / 2) && posY <= player.posY + height)
    	|| (posX >= player.posX && posY <= player.posY && posX <= (player.posX + player.width / 2 + width / 2) && posY >= player.posY - player.height)
    	|| (posX <= player.posX && posY >= player.posY && posX + width / 2 + player.width / 2 >= player.posX && posY <= player.posY + height)
    	|| (posX <= player.posX && posY <= player.posY && posX + width / 2 + player.width / 2 >= player.posX && posY >= player.posY - player.height));
    }
  }
  
  /**
   * Runs one tick for the registered kinds: kinds below 11 other than 4 first trade contact damage
   * with the player and take arrow hits, then the switch runs each kind's state machine, with
   * speeds and timers that animate also changes.
   */
  void updateKind() {
	if(kind < 11 && kind != 4) {
		if(collidesWithPlayer()) {
	      // Same facing test as handleCollision but with no cooldown, so each contact tick during
	      // an attack costs a life. Registered kinds start with 0 lives, so the first blow below
	      // state 3 resets timer and sends them to state 9.
	      if(player.state < 8 && player.state > 3 && ((player.posX - posX) * (player.direction * 2 - 1)) < 0) {
	        lives--;
	        if(state < 3) {
	          timer = 0;
	          if(lives < 1) {
	            state = 9;
	          }
	          else {
	            state = 0;
	          }
	        }
	      }
	      else if(!GameCanvas.isHitByEnemy) {
	        // Player states 0, 1 and 4 to 6 get the hit reaction, states 2, 3 and 7 are knocked
	        // into a fall that costs health on landing, and state 8 takes no hit here.
	        if(player.state != 2 && player.state != 3 && player.state <= 6) {
	        	GameCanvas.isHitByEnemy = true;
	        	
	        	GameCanvas.hitStartTime = System.currentTimeMillis();
	        	GameCanvas.hitLastTime = GameCanvas.hitStartTime;
	        	
	          player.state = 9;
	          player.timer = 0;
	        }
	        else if(player.state == 2 || player.state == 7 || player.state == 3) {
	        	GameCanvas.isHitByEnemy = true;
	        	
	        	GameCanvas.hitStartTime = System.currentTimeMillis();
	        	GameCanvas.hitLastTime = GameCanvas.hitStartTime;
	        	
	          player.state = 3;
	          GameCanvas.isHitInAir = true;
	          player.timer = 0;
	          player.velocityY = 0;
	        }
	      }
	    }
		
		// Any arrow overlap below state 4 sends the sprite to state 9 at once, whatever its lives.
		if(state < 4) {
	        if(checkHit()) {
	          timer = 0;
	          state = 9;
	        }
	    }
	}
	
    switch(kind) {
	    case 1:
	      switch(state) {
	        case 1:
	          // Kind 1 moves with timer toggling between 0 and 1, and stops in state 2 when the
	          // column ahead is solid at body height or has no solid cell at the feet.
	          timer++;
	          timer %= 2;
	          posX += velocityX;
	          int[] position10 = GameCanvas.toTileCoords(posX, posY);
	          if(GameCanvas.levelData[position10[0] + direction * 2 - 1][position10[1] - 1] > 79 || GameCanvas.levelData[position10[0] + direction * 2 - 1][position10[1]] < 79) {
	            timer = 0;
	            posX -= velocityX;
	            velocityX = 0;
	            state = 2;
	            break;
	          }
	          break;
	        case 8:
	          timer++;
	          // After 12 ticks a 3-in-19 roll, or passing 104 ticks, returns kind 1 to state 0
	          // with height 17, facing the other way.
	          if(timer > 12)
	            if((Math.abs(GameCanvas.gameRandom.nextInt()) % 19) > 15 || timer > 104) {
	              state = 0;
	              timer = 0;
	              height = 17;
	              direction++;
	              direction %= 2;
	            }
	          break;
	        case 10:
	          // When rollChance returns it to state 0, height is reset to 18.
	          if(rollChance(18, 10))
	            height = 18;
	          break;
	      }
	      break;
      	case 8:
	      switch(state) {
	        case 0:
	          velocityX = 0;
	          // Kind 8 stands still until timer passes 6, then moves.
	          if(timer > 6) {
	            state = 1;
	            timer = 0;
	          }
	          break;
	        case 1:
	          timer++;
	          timer %= 2;
	          // Touching a player ahead of it switches kind 8 to state 2 instead of moving;
	          // otherwise it moves, pausing in state 0 and turning at a wall or missing floor
	          // ahead, and turning at x 128 + width / 2 or -width / 2.
	          if(collidesWithPlayer() && (direction * 2 - 1) * (player.posX - posX) > 0) {
		  		state = 2;
		  		timer = 0;
	          }
	          else {
		          posX += velocityX;
		          int[] position11 = GameCanvas.toTileCoords(posX, posY);
		          if(GameCanvas.levelData[position11[0] + direction * 2 - 1][position11[1] - 1] > 79 || GameCanvas.levelData[position11[0] + direction * 2 - 1][position11[1]] < 79) {
		            timer = 0;
		            posX -= velocityX;
		            velocityX = 0;
		            state = 0;
		            direction++;
		            direction %= 2;
		          }
		          if((posX > 128 + width / 2 && direction == 1) || (posX < -width / 2 && direction == 0)) {
		            direction++;
		            direction %= 2;
		          }
	          }
	          break;
	        case 10:
	          rollChance(18, 10);
	          break;
	      }
	      break;
	    case 2:
	      switch(state) {
	        case 0:
	          // Kind 2 keeps facing the player in states 0 and 1; after 16 ticks an 8-in-14 roll,
	          // or passing 104 ticks, starts the shot state.
	          if(player.posX - posX > 0)
	            direction = 1;
	          else
	            direction = 0;
	          break;
	        case 1:
	          timer++;
	          if(player.posX - posX > 0)
	            direction = 1;
	          else
	            direction = 0;
	          if(timer > 16)
	            if((Math.abs(GameCanvas.gameRandom.nextInt()) % 14) > 5 || timer > 104) {
	              state = 2;
	              timer = 0;
	            }
	          break;
	        case 2:
	          // It shoots once at timer 2, kind 4 to the left or 12 to the right, 24 px above its
	          // feet.
	          if(timer == 2) {
	            if(direction == 0) {
	              GameCanvas.addEnemyShot(4, posX, posY - 24, 0);
	            }
	            else {
	              GameCanvas.addEnemyShot(12, posX, posY - 24, 0);
	            }
	          }
	          break;
	        case 10:
	          // Height drops to 0 on the return to state 0; animate sets it from timer there.
	          if(rollChance(18, 10))
	            height = 0;
	          break;
	      }
	      break;
	    case 4:
	      switch(state) {
	        case 0:
	        	// Touching kind 4 in state 0 sets movementMode 4 and copies the player's facing;
	        	// while untouched it resets movementMode to 0 each tick.
	        	if(collidesWithPlayer()) {
	        		GameCanvas.movementMode = 4;
	        		state = 1;
	        		direction = player.direction;
	        	}
	        	else
	        		GameCanvas.movementMode = 0;
	        	break;
	        case 1:
	        	posX = player.posX;
	        	if(collidesWithPlayer()) {
	        		GameCanvas.movementMode = 4;
	        		// The player is left alone when standing, in a jump phase below 6, or in state
	        		// 4 or above; any other state is forced to standing at 2 px per tick with its
	        		// feet 6 px above this sprite's.
	        		if(player.state == 0 || player.state == 2 && player.timer < 6 || player.state > 3) {
	        			// player keeps its own motion
	        		}
	        		else {
	        			player.state = 0;
	        			player.velocityX = (byte) (player.direction * 2 - 1);
	        			player.velocityX *= 2;
	        			player.posY = posY - 6;
	        		}
	        	}
	        	else {
		        	// After contact ends, a solid cell ahead backs kind 4 off by the player's
		        	// current horizontal speed, ends movementMode 4 and returns it to state 0.
		        	int[] position11_B = GameCanvas.toTileCoords(posX,posY);
			    	if(GameCanvas.levelData[position11_B[0] + (direction * 2 - 1)][position11_B[1]] > 79) {
			    		posX -= player.velocityX;
			    		GameCanvas.movementMode = 0;
			    		state = 0;
			    	}
	        	}
		        break;
	      }
	      break;
	    case 5:
	      switch(state) {
	        case 0:
	      	// After 16 ticks a 3-in-19 roll, or passing 104, launches kind 5 from the player's
	      	// side just off screen: x -5 or -15 on the left, 143 or 133 on the right by the
	      	// player's facing, plus a random -7 to 7.
	      	if(timer > 16 && (((Math.abs(GameCanvas.gameRandom.nextInt()) % 19) > 15) || timer > 104)) {
		      	state = 1;
		      	timer = 0;
		      	if(player.posX - posX > 0) {
		      		direction = 1;
		      		if(player.direction == 1) {
		      			posX = -5;
		      		}
		      		else {
		      			posX = -15;
		      		}
		      		posX += GameCanvas.gameRandom.nextInt() % 8;
		      	}
		      	else {
		      		direction = 0;
		      		if(player.direction == 1) {
		      			posX = 143;
		      		}
		      		else {
		      			posX = 133;
		      		}
		      		posX += GameCanvas.gameRandom.nextInt() % 8;
		      	}
	      	}
		    break;
	        case 1:
		        posX += velocityX;
		        posY += velocityY;
		        // Once more than 64 px from the player and heading away, it turns, drops to y 112
		        // and waits again.
		        if(Math.abs(player.posX - posX) > 64) {
		        	if((posX - player.posX) * (direction * 2 - 1) > 0) {
		    	  		direction++;
		    	  		direction %= 2;
		    	  		posY = 112;
		    	  		state = 0;
		        	}
		        }
	      		  // A kind 21 effect is added only on the tick that timer equals 20 while flying.
	      		  if(timer == 20)
	        		  GameCanvas.addEnemyShot(21, posX, posY, 7);
	        break;
	        case 10:
		      // After 18 ticks a 1-in-9 roll returns it to state 0 at y 122.
		      if(rollChance(18, 9))
		        posY = 122;
		      break;
	      }
	      break;
	    case 6:
    	switch(state) {
          case 0:
        	// After 16 ticks a 2-in-7 roll, or passing 104, sends kind 6 up facing the player;
        	// animate drives the climb in state 1, the pause in 2 and the drop in 3.
        	timer++;
    		if(timer > 16 && (((Math.abs(GameCanvas.gameRandom.nextInt()) % 7) > 4) || timer > 104)) {
    			state = 1;
    			timer = 0;
    			if(player.posX - posX > 0) {
    				direction = 1;
    			}
    			else
    				direction = 0;
    		}
    		break;
    	  case 1:
    	  case 3:
    		 timer++;
    		 posY += velocityY;
    		 if(timer == 5 && state == 1 || timer == 5 && state == 3)
    			GameCanvas.addEnemyShot(21, posX, posY, 7);
    		 break;
          case 2:
        	timer++;
        	// The pause lifts it 10 px at timer 1, shoots kind 4 or 12 from 15 px above its feet
        	// at timer 3, and starts the descent at timer 4.
        	switch(timer) {
        	case 1:
        		posY -= 10;
        		break;
        	case 2:
	    		break;
        	case 3:
            	if(direction == 0)
                    GameCanvas.addEnemyShot(4, posX, posY - 15, 0);
            	else
            		GameCanvas.addEnemyShot(12, posX, posY - 15, 0);
            	break;
        	case 4:
        		state = 3;
        			timer = 0;
        		}
        		break;
          case 10:
        	// The return to state 0 puts its feet at y 120.
        	if(rollChance(18, 9))
        		posY = 120;
        	break;
        }
        break;
    case 9:
      switch(state) {
        case 1:
          // Kind 9 switches between states 1 and 8 every 16 ticks, at 2 and 1 px per tick as
          // animate sets, turning at a solid cell ahead; height flips between 19 and 20 with
          // opposite parity in the two states.
          timer++;
          posX += velocityX;
          int[] position14 = GameCanvas.toTileCoords(posX, posY);
          if(GameCanvas.levelData[position14[0] + direction * 2 - 1][position14[1] - 1] > 79) {
            timer = 0;
            posX -= velocityX;
            velocityX = 0;
            state = 1;
            direction++;
            direction %= 2;
          }
          if(timer > 15) {
            timer = 0;
            state = 8;
          }
          if(timer % 2 == 0) {
            height = 19;
          }
          else {
            height = 20;
          }
          break;
        case 8:
          timer++;
          posX += velocityX;
          int[] position15 = GameCanvas.toTileCoords(posX, posY);
          if(GameCanvas.levelData[position15[0] + direction * 2 - 1][position15[1] - 1] > 79) {
            posX -= velocityX;
            direction++;
            direction %= 2;
          }
          if(timer > 15) {
            timer = 0;
            state = 1;
          }
          if(timer % 2 == 1) {
            height = 19;
          }
          else {
            height = 20;
          }
          break;
    	case 10:
    	  // State 10 frees the slot at once.
    	  GameCanvas.sprites[index] = null;
    	  break;
      }
      break;
    case 11:
      switch(state) {
        case 0:
          if(collidesWithPlayer()) {
              int[] position16_X = GameCanvas.toTileCoords(posX, posY);
              // Stepping on kind 11 rewrites two tiles to value 13, then carries the player
              // vertically by 3 px per tick. movementMode 1 + direction records which way it moves.
              GameCanvas.levelData[position16_X[0]][position16_X[1]] = 13;
              GameCanvas.levelData[position16_X[0] - 1][position16_X[1]] = 13;
              
          // Direction 1 gives velocityY -3, upward, and direction 0 gives 3; the player is put at
          // this sprite's y and set standing.
          state = 1;
          if(direction == 1)
          	velocityY = -3;
          else
          	velocityY = 3;
          player.posY = posY;
          player.velocityY = velocityY;
          GameCanvas.movementMode = (byte) (1 + direction);
          player.state = 0;
          }
          break;
        case 1:
          // While moving, the player is held at this sprite's y and speed and kept in state 0
          // every tick.
          posY += velocityY;
          player.posY = posY;
          player.velocityY = velocityY;
          
          player.state = 0;
          
          int stopped = 0;
          
          int[] position16 = GameCanvas.toTileCoords(posX,posY);
          // Going up, it stops when the cell one column right and one row down is solid and writes
          // 80 into the two cells below; going down, it stops when the cell two columns left is
          // solid.
          if(direction == 1) {
          	if(GameCanvas.levelData[position16[0] + 1][position16[1] + 1] > 79) {
          		stopped = 1;
          		
          		GameCanvas.levelData[position16[0]][position16[1] + 1] = 80;
            		GameCanvas.levelData[position16[0] - 1][position16[1] + 1] = 80;
          	}
          }
          else {
          	if(GameCanvas.levelData[position16[0] - 2][position16[1]] > 79) {
          		stopped = 1;
          	}
          }
          
          // Stopping undoes the last step, ends the movementMode, flips direction and enters state
          // 9, which frees the slot on the next call.
          if(stopped != 0) {
          	GameCanvas.movementMode = 0;
	        posY -= velocityY;
	        velocityY = 0;
	        state = 9;
	        direction++;
	        direction %= 2;
	        
	        player.posY = posY;
	        player.velocityY = velocityY;
	        player.state = 0;
          }
          break;
        case 9:
        	GameCanvas.sprites[index] = null;
        	break;
      }
      break;
    case 13:
    	switch(state) {
        case 0:
          // Kind 13 always rises at 3 px per tick and marks its two cells with 78 instead of 13.
          if(collidesWithPlayer()) {
              int[] position16_X = GameCanvas.toTileCoords(posX, posY);
              GameCanvas.levelData[position16_X[0]][position16_X[1]] = 78;
              GameCanvas.levelData[position16_X[0] - 1][position16_X[1]] = 78;
              
          state = 1;
          velocityY = -3;
          player.posY = posY;
          player.velocityY = velocityY;
          GameCanvas.movementMode = (byte) (1 + direction);
          player.state = 0;
          }
          break;
        case 1:
          posY += velocityY;
          player.posY = posY;
          player.velocityY = velocityY;
          
          player.state = 0;
          
          int stopped = 0;
          
          int[] position16 = GameCanvas.toTileCoords(posX,posY);
          if(direction == 1) {
          	// Its stop test matches kind 11 going up, except that a cell value of 95 does not stop
          	// it.
          	if(GameCanvas.levelData[position16[0] + 1][position16[1] + 1] > 79 && GameCanvas.levelData[position16[0] + 1][position16[1] + 1] != 95) {
          		stopped = 1;
          		
          		GameCanvas.levelData[position16[0]][position16[1] + 1] = 80;
            		GameCanvas.levelData[position16[0] - 1][position16[1] + 1] = 80;
          	}
          }
          
          if(stopped != 0) {
          	GameCanvas.movementMode = 0;
	        posY -= velocityY;
	        velocityY = 0;
	        state = 9;
	        direction++;
	        direction %= 2;
	        
	        player.posY = posY;
	        player.velocityY = velocityY;
	        player.state = 0;
          }
          break;
        case 9:
        	GameCanvas.sprites[index] = null;
        	break;
      }
    	break;
    case 14:
    	switch(state) {
        case 0:
          // Kind 14 writes 2 and 4 into its two cells, then starts moving as kind 11 does.
          if(collidesWithPlayer()) {
              int[] position16_X = GameCanvas.toTileCoords(posX, posY);
              GameCanvas.levelData[position16_X[0]][position16_X[1]] = 2;
              GameCanvas.levelData[position16_X[0] - 1][position16_X[1]] = 4;
              
          state = 1;
          if(direction == 1)
          	velocityY = -3;
          else
          	velocityY = 3;
          player.posY = posY;
          player.velocityY = velocityY;
          GameCanvas.movementMode = (byte) (1 + direction);
          player.state = 0;
          }
          break;
        case 1:
          posY += velocityY;
          player.posY = posY;
          player.velocityY = velocityY;
          
          player.state = 0;
          
          int stopped = 0;
          
          int[] position16 = GameCanvas.toTileCoords(posX,posY);
          // It stops on reaching a cell of value 78, the value kind 13 writes; rising writes 80
          // into the two cells below, descending into the current two. It keeps the last step and
          // leaves the player's y as it was.
          if(direction == 1) {
          	if(GameCanvas.levelData[position16[0]][position16[1]] == 78) {
	        	stopped = 1;
	        	
	        	GameCanvas.levelData[position16[0]][position16[1] + 1] = 80;
          		GameCanvas.levelData[position16[0] - 1][position16[1] + 1] = 80;
          	}

          }
          else {
        	if(GameCanvas.levelData[position16[0]][position16[1]] == 78) {
	        	stopped = 1;
	        	
	        	GameCanvas.levelData[position16[0]][position16[1]] = 80;
          		GameCanvas.levelData[position16[0] - 1][position16[1]] = 80;
          	}
          }
          
          if(stopped != 0) {
          	GameCanvas.movementMode = 0;
	        velocityY = 0;
	        state = 9;
	        direction++;
	        direction %= 2;
	        
	        player.velocityY = velocityY;
	        player.state = 0;
          }
          break;
        case 9:
        	GameCanvas.sprites[index] = null;
        	break;
      }
    	break;
    case 16:
    case 17:
    case 18:
    case 19:
    	// Touching a waiting pickup plays cue 1; kinds 19, 18 and 17 set playerForm to 1, 2 and 3,
    	// kind 16 adds health up to 3, and a form or health already held gives 1000 points
    	// instead.
    	if(state == 0) {
	    	timer++;
	    	timer %= 6;
	    	if(collidesWithPlayer()) {
		        GameCanvas.playSoundCue(1);
		        
	    		if(kind == 19) {
	    			if(GameCanvas.playerForm != 1) {
	    				GameCanvas.playerForm = 1;
	    			}
	    			else {
	    				GameCanvas.addScore(1000);
	    			}
	    		}
	    		else if(kind == 18) {
	    			if(GameCanvas.playerForm != 2) {
	    				GameCanvas.playerForm = 2;
	    			}
	    			else {
	    				GameCanvas.addScore(1000);
	    			}
	    		}
	    		else if(kind == 17) {
	    			if(GameCanvas.playerForm != 3) {
	    				GameCanvas.playerForm = 3;
	    			}
	    			else {
	    				GameCanvas.addScore(1000);
	    			}
	    		}
	    		else {
	    			if(GameCanvas.playerHealth < 3)
	    				GameCanvas.playerHealth++;
	    			else
	    				GameCanvas.addScore(1000);
	    		}
	    		
		        state = 1;
		        timer = 0;
	        }
    	}
    	else if(state == 1) {
    		posY += velocityY;
    	}
    	else if(state == 2) {
    		posX += velocityX;
    	}
    	else
    		GameCanvas.sprites[index] = null;
    	break;
        }
  }
  
  /**
   * Sets speeds and some sizes for kinds 0, 3, 7 and 10 from state and timer for handleCollision
   * to apply; it also ends kind 3's volley after timer 8 and moves kind 10 between states.
   */
  void updateMotion() {
    switch(kind) {
      case 0:
        switch(state) {
          case 1:
            if(direction == 1) {
              velocityX = 2;
            }
            else {
              velocityX = -2;
            }
            break;
          case 2:
            break;
          case 3:
            break;
          case 8:
            if(direction == 1) {
              velocityX = 11;
            }
            else {
              velocityX = -11;
            }
            break;
          case 10:
            break;
          case 11:
            break;
        }
        break;
       	case 3:
            switch(state) {
              case 1:
                if(direction == 1) {
                  velocityX = 4;
                }
                else {
                  velocityX = -4;
                }
                // Kind 3 keeps its feet 30 to 38 px above the player's: closer than 30 it rises at
                // 2 px, beyond 38 it sinks, and in between it keeps its last vertical speed.
                if(posY - player.posY > -30) {
                  velocityY = -2;
                }
                else if(posY - player.posY < -38) {
                  velocityY = 2;
                }
                break;
              case 2:
                if(timer > 8) {
                  state = 1;
                }
                break;
            }
            break;
        case 7:
            switch(state) {
              case 1:
                if(direction == 1) {
                  // Kind 7 walks at 3 px per tick, or 5 while the player moves the same way, and
                  // charges at 5 or 8 by the same rule.
                  velocityX = 3;
                  if(player.velocityX > 0)
                    velocityX = 5;
                }
                else {
                  velocityX = -3;
                  if(player.velocityX < 0)
                    velocityX = -5;
                }
                break;
              case 2:
            	//hovering
                velocityY = 0;
                // The hover rises 6 px per tick before timer 6, holds from 6 to 11 and sinks 6 px
                // per tick after 11.
                if(timer < 6)
              	  velocityY = -6;
                else if(timer > 11)
              	velocityY = 6;
                break;
              case 3:
                if(direction == 1) {
                  velocityX = 5;
                  if(player.velocityX > 0)
                    velocityX = 8;
                }
                else {
                  velocityX = -5;
                  if(player.velocityX < 0)
                    velocityX = -8;
                }
                break;
            }
            break;
      case 10:
          switch(state) {
            case 0:
            // Kind 10 leaves state 0 with no vertical speed once timer passes 1, at height 48.
            height = 48;
            
              if(timer > 1) {
            	timer = 0;
                state = 1;
                velocityY = 0;
                
              }
              break;
            case 1:
              // In state 1 it moves 3 px per tick sideways and keeps its feet 39 to 49 px above
              // the player's, starting downward when no vertical speed is set; height alternates
              // 41 and 48 every two ticks.
              if(velocityY == 0)
                velocityY = 2;
              velocityX = (byte) (direction * 2 - 1);
              velocityX *= 3;
              if(posY - player.posY > -39)
                velocityY = -2;
              else if(posY - player.posY < -49)
                velocityY = 2;
              
              switch(timer % 4) {
            	case 0:
            	case 1:
            		height = 41;
            		break;
            	case 2:
            	case 3:
            		height = 48;
            		break;
              }
              
              break;
            case 2:
            	height = 48;
              velocityY = 0;
              if(timer > 4) {
                state = 1;
              }
              break;
            case 3:
              // The dive runs by timer: before 16 it sinks 3 px per tick drifting 2 px forward,
              // from 16 to 35 it sweeps level at 8 px, from 36 to 42 it climbs 3 px per tick, then
              // returns to state 1.
              if(timer < 16) {
                velocityY = 3;
                velocityX = (byte) (direction * 2 - 1);
                velocityX *= 2;
              }
              else if(timer < 36) {
                velocityY = 0;
                velocityX = (byte) (direction * 2 - 1);
                velocityX *= 8;
              }
              else if(timer < 43) {
                velocityX = (byte) (direction * 2 - 1);
                velocityX *= 2;
                velocityY = -3;
              }
              else {
                state = 1;
                timer = 0;
              }
              
              switch(timer % 4) {
          	case 0:
          	case 1:
          		height = 41;
          		break;
          	case 2:
          	case 3:
          		height = 48;
          		break;
            }
            break;
          }
          break;
    }
  }
  
  /**
   * Picks speeds, sizes and some state changes for the registered kinds from their state and
   * timer, alongside updateKind, which applies the movement and handles contact.
   */
  void animate() {
    switch(kind) {
      case 1:
        switch(state) {
          case 0:
            // Kind 1 grows from height 18 to 28 over timer 0 to 4 in state 0, and shrinks from 29
            // back to 18 in state 2.
            switch(timer) {
            	case 0:
            		height = 18;
            		break;
              case 1:
            	height = 18;
                break;
              case 2:
              case 3:
                height = 25;
                break;
              case 4:
                height = 28;
                break;
            }
            break;
          case 1:
            if(direction == 1) {
              velocityX = 3;
            }
            else {
              velocityX = -3;
            }
            switch(timer) {
              case 0:
                height = 28;
                break;
              case 1:
                height = 28;
                break;
            }
            break;
          case 2:
            switch(timer) {
              case 0:
                height = 29;
                break;
              case 1:
              case 2:
                height = 25;
                break;
              case 3:
              case 4:
                height = 18;
                break;
            }
            break;
        }
        break;
      case 2:
        switch(state) {
          case 0:
            switch(timer) {
              // Timer 0 falls into case 1, so both end at height 10.
              case 0:
                height = 0;
                // falls through
              case 1:
                height = 10;
                break;
              case 2:
              case 3:
            	height = 18;
                break;
              case 4:
                height = 28;
              	break;
            }
            break;
          case 1:
            height = 30;
            break;
          case 2:
            break;
        }
        break;
       case 4:
    	// While carrying the player, kind 4 takes the player's x and facing each tick.
    	if(state == 1 && GameCanvas.movementMode == 4) {
    		posX = player.posX;
    		direction = player.direction;
    	}	
        break;
      case 5:
    	switch(state) {
    	case 0:
    		timer++;
    		break;
    	case 1:
        	// Kind 5 flies at 3 px per tick, or 7 in movementMode 4 with the player facing the
        	// same way, on a 26-tick wave: 2 px up for timer 0 to 12, then 2 px down.
        	timer++;
    		timer %= 26;
	    	if(direction == 1) {
	    		velocityX = 3;
	    		if(GameCanvas.movementMode == 4 && player.direction == 1)
	    			velocityX = 7;
	    	}
	    	else {
	    		velocityX = -3; 
	    		if(GameCanvas.movementMode == 4 && player.direction == 0)
	    			velocityX = -7;
	    	}
    		if(timer < 13)
    			velocityY = -2;
    		else
    			velocityY = 2;
    		break;
    	}
        break;
      case 6:
    	switch(state) {
          case 0:
            break;
          case 1:
        	// Kind 6 climbs 2 px per tick until timer 11, then pauses in state 2; in state 3 it
        	// sinks 4 px per tick until timer 8 and returns to waiting.
        	if(timer < 11)
          		velocityY = -2;
        	else {
        		state = 2;
        		timer = 0;
          		velocityY = 0;
        	}				
            break;
          case 2:
            break;
          case 3:
        	if(timer < 8)
          		velocityY = 4;
      		else {
        		state = 0;
        		timer = 0;
          		velocityY = 0;
      		}
            break;
        }
    	break;
      case 8:
        switch(state) {
          case 0:
            break;
          case 1:
            // Kind 8 moves at 3 px per tick in state 1; other states keep the speed updateKind
            // left.
            if(direction == 1) {
              velocityX = 3;
            }
            else {
              velocityX = -3;
            }
            break;
          case 2:
            break;
        }
        break;
      case 9:
        switch(state) {
          case 1:
            if(direction == 1) {
              velocityX = 2;
            }
            else {
              velocityX = -2;
            }
            break;
          case 8:
            if(direction == 1) {
              velocityX = 1;
            }
            else {
              velocityX = -1;
            }
            break;
          default:
            break;
        }
        break;
      case 16:
      case 17:
      case 18:
      case 19:
    		switch(state) {
	    case 0:
	    	// Waiting pickups wrap timer at 5 here, while updateKind also advances it and wraps at
	    	// 6 in the same state.
	    	timer++;
	    	timer %= 5;
	    	break;
	    case 1:
	    	// After collection the pickup rises 2 px per tick until timer passes 9, then sways.
	    	timer++;
	    	velocityY = -2;
	    	if(timer > 9) {
	    		state = 2;
	    		velocityY = 0;
	    		timer = 0;
	    	}
	    	break;
	    case 2:
	    	// Each sway cycle lasts 8 ticks, velocityX -2 for timer 0, 1, 6 and 7 and +2 for 2 to
	    	// 5, so it ends where it began; lives counts cycles from 0 until it passes 3, and
	    	// state 3 then removes the pickup.
	    	if(timer > 7) {
	    		timer = 0;
	    		lives++;
	    	}
	    	if(lives > 3)
	    		state = 3;
	    	else {
	    		if(timer < 2 || timer > 5)
	    			velocityX = -2;
	    		else {
	    			if(timer > 1)
	    				velocityX = 2;
	    		}
	    		timer++;
	    	}
	    	break;
    		}
    		break;
    }
  }
  
  // After triggerTime ticks, randomly returns to state 0.
  boolean rollChance(int triggerTime, int maxChance) {
    timer++;
    // Each call advances timer; once it is above triggerTime, a remainder above 7 out of maxChance
    // fires, so 10 gives 2 in 10 per tick and 9 gives 1 in 9, and true lets callers adjust the
    // pose on that tick.
    if (timer > triggerTime && Math.abs(GameCanvas.gameRandom.nextInt()) % maxChance > 7) {
      state = 0;
      timer = 0;
      return true;
    }
    return false;
  }
  
  /**
   * Scans GameCanvas.arrows for an entry with element 0 equal to 1 whose point at elements 2 and 3
   * lies strictly inside the box, x between posX - width / 2 and posX + width / 2 and y between
   * posY - height and posY. The first match is set to 0 and true returned, so one call takes at
   * most one arrow; width 20 at x 60 accepts only x 51 to 69, and a zero-width box is never hit.
   */
  boolean checkHit() {
    for(int i = 0; i < GameCanvas.arrows.length; i++) {
      if(GameCanvas.arrows[i][0] == 1) {
        if(GameCanvas.arrows[i][2] > posX - width / 2 && GameCanvas.arrows[i][2] < posX + width / 2) {
          if(GameCanvas.arrows[i][3] > posY - height && GameCanvas.arrows[i][3] < posY) {
            GameCanvas.arrows[i][0] = 0;
            return true;
          }
        }
      }
    }
    return false;
  }
  
}
