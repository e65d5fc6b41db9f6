package legend;

class Enemy extends Unit {
	// The enemy that Actor mode 13 drags.
	static int enemyIndex;
	int slot;
	// Each timer is in milliseconds and falls by 100 a tick.
	boolean dying;
	int fadeTimer;
	boolean flashing;
	int flashTimer;
	boolean shaking;
	int shakeTimer;
	private boolean shakenOut;

	void setMode(byte mode) {
		this.status = mode;
		this.frame = 0;
	}

	void applyStatus(byte status) {
		setMode(status);
	}

	void updateAnimation() {
		if (++this.frame > getLastFrame()) {
			this.frame = 0;
		}

		if (this.flashing) {
			this.flashTimer -= 100;
			this.hidden = !this.hidden;
			if (this.flashTimer <= 0) {
				this.flashing = false;
				this.hidden = false;
			}
		}

		// 2 px out and back on alternate ticks, ending where it began.
		if (this.shaking) {
			this.shakeTimer -= 100;
			this.shakenOut = !this.shakenOut;
			this.posX += this.shakenOut ? 2 : -2;
			if (this.shakeTimer <= 0 && !this.shakenOut) {
				this.shaking = false;
			}
		}

		if (this.dying) {
			this.fadeTimer -= 100;
			if (this.fadeTimer <= 0) {
				this.dying = false;
				this.active = false;
			}
		}
	}
}
