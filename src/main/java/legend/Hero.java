/*
 * A unit with hit points and attack whose tick first counts stateTimer down, then either spends
 * the frame hold or advances the looping frame.
 */
package legend;

class Hero extends Unit {
	int hp;
	int maxHp;
	int attack;
	// Milliseconds the frame holds while holdFrameActive.
	int holdFrame;
	boolean holdFrameActive;
	// Ticks until the hero takes nextState.
	int stateTimer;
	int nextState;

	void setMode(byte mode) {
		this.status = mode;
		this.frame = 0;
	}

	void setStatus(byte status) {
		setMode(status);
	}

	void updateAnimation() {
		// A timer of 2 fires on the second tick; 0 or less never fires.
		if (this.stateTimer > 0 && --this.stateTimer == 0) {
			setStatus((byte) this.nextState);
		}

		if (this.holdFrameActive) {
			this.holdFrame -= 100;
			if (this.holdFrame <= 0) {
				this.holdFrameActive = false;
			}
		} else if (++this.frame > getLastFrame()) {
			this.frame = 0;
		}
	}
}
