package com.belrivik.onboarding.flip;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One half of a flip card: a textured quad that can turn about a horizontal hinge
 */
public class Card {

	private static final short[] INDICES = {0, 1, 2, 0, 2, 3};

	/**
	 * axis 0 hinges on the top edge, axis 1 on the bottom edge. angle is in degrees.
	 */
	private int axis = 0;
	private float angle = 0;

	private Texture texture;
	private float[] cardVertices;
	private FloatBuffer vertexBuffer;
	private FloatBuffer textureBuffer;
	private ShortBuffer indexBuffer;

	public Card() {
		ByteBuffer bb = ByteBuffer.allocateDirect(INDICES.length * 2);
		bb.order(ByteOrder.nativeOrder());
		indexBuffer = bb.asShortBuffer();
		indexBuffer.put(INDICES);
		indexBuffer.position(0);
	}

	public void setAxis(int axis) {
		this.axis = axis;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public void setTexture(Texture t) {
		texture = t;
	}

	/**
	 * 12 floats: top-left, bottom-left, bottom-right, top-right, each x, y, z
	 */
	public void setCardVertices(float[] v) {
		cardVertices = v;
		vertexBuffer = toBuffer(v);
	}

	/**
	 * 8 floats, in the same vertex order as setCardVertices
	 */
	public void setTextureCoordinates(float[] t) {
		textureBuffer = toBuffer(t);
	}

	private static FloatBuffer toBuffer(float[] a) {
		ByteBuffer bb = ByteBuffer.allocateDirect(a.length * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(a);
		fb.position(0);
		return fb;
	}

	public void draw(GL10 gl) {
		if(texture == null || vertexBuffer == null || textureBuffer == null) {
			return;
		}
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.getId());
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);

		gl.glPushMatrix();
		// Both axes turn the free edge towards the viewer (+z): below a top hinge that needs a
		// negative rotation about x, above a bottom hinge a positive one.
		float hingeY;
		float a;
		if(axis == 0) {
			hingeY = cardVertices[1];
			a = -angle;
		} else {
			hingeY = cardVertices[4];
			a = angle;
		}
		gl.glTranslatef(0, hingeY, 0);
		gl.glRotatef(a, 1, 0, 0);
		gl.glTranslatef(0, -hingeY, 0);
		gl.glDrawElements(GL10.GL_TRIANGLES, INDICES.length, GL10.GL_UNSIGNED_SHORT, indexBuffer);
		gl.glPopMatrix();

		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
}
