package com.nokia.mid.sound;

/**
 * Stand-in for the Nokia sound device, which no registry serves and which has no audio here: it
 * keeps the tone data, gain and loop count it is given and makes no sound.
 */
public class Sound {
	public byte[] data;
	public int type;
	public int gain;
	public int loops;

	public Sound(byte[] data, int type) {
		init(data, type);
	}

	public void init(byte[] data, int type) {
		this.data = data;
		this.type = type;
	}

	public void setGain(int gain) {
		this.gain = gain;
	}

	public void play(int loops) {
		this.loops = loops;
	}
}
