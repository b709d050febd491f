/*
 * Uploads a triangle list and its texture coordinates into direct float buffers once, in the
 * constructor, then draws them in draw() with a caller's shader program and view-projection
 * matrix. The constructor also measures the x and y spans of the vertices and exposes them as
 * extents. setTextureId and setRotation only store values, and draw reads them on its next call.
 */
package com.amap.api.col.l3s;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 绘制纹理。
 */
public final class TextureDrawer {
	private FloatBuffer vertexBuffer; // 顶点Buffer
	private FloatBuffer texCoordBuffer; // tex coordinate buffer.
	private int textureId = 0; // 纹理
	private List<Float> vertices = new ArrayList<Float>(); // 顶点
	private List<Float> texCoords = new ArrayList<Float>();// 纹理坐标
	/**
	 * Angle in degrees that draw applies about the z axis; holds the negation of the value passed
	 * to setRotation.
	 */
	private float rotation;
	private float maxExtent = 0;
	private float minExtent = 0;

	/**
	 * Constructor
	 *
	 * @param vertexs
	 *            纹理矩形的顶点
	 * @param texureCoords
	 *            纹理坐标
	 */
	public TextureDrawer(List<Float> vertexs, List<Float> texureCoords) {
		// Keeps the caller's list itself, not a copy, so later changes to it alter the vertex
		// count that draw uses, while the buffer keeps the values copied here.
		vertices = vertexs;
		texCoords = texureCoords;

		if (vertexBuffer == null) {
			ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.size() * 4);
			byteBuffer.order(ByteOrder.nativeOrder());
			vertexBuffer = byteBuffer.asFloatBuffer();
		}

		vertexBuffer.clear();
		// Counts 1, 2, 3 over each x, y, z triple, so the list must hold whole triples. For
		// (-2,-1,0),(2,-1,0),(2,1,0) the spans are 4 and 2, giving maxExtent 4 and minExtent 2. An
		// empty list keeps the sentinel values, so both extents become 2000000.
		int index = 1;
		float xMax = -1000000;
		float xMin = 1000000;
		float yMax = -1000000;
		float yMin = 1000000;
		float zMax = -1000000;
		for (Float value : vertices) {
			vertexBuffer.put(value);
			if (index == 1) {
				xMax = Math.max(value, xMax);
				xMin = Math.min(value, xMin);
			}
			if (index == 2) {
				yMax = Math.max(value, yMax);
				yMin = Math.min(value, yMin);
			}
			if (index == 3) {
				zMax = Math.max(value, zMax);
				index = 0;
			}
			index++;
		}
		float x = Math.abs(xMax - xMin);
		float y = Math.abs(yMax - yMin);
		maxExtent = x > y ? x : y;
		minExtent = x > y ? y : x;
		// 注意清除位置，不然绘制的位置不对。坑
		vertexBuffer.position(0);

		// for tex buffer
		if (texCoordBuffer == null) {
			ByteBuffer byteBuffer = ByteBuffer.allocateDirect(texCoords.size() * 4);
			byteBuffer.order(ByteOrder.nativeOrder());
			texCoordBuffer = byteBuffer.asFloatBuffer();
		}
		texCoordBuffer.clear();
		for (Float value : texCoords) {
			texCoordBuffer.put(value);
		}
		// 注意清除位置，不然绘制的位置不对。坑
		texCoordBuffer.position(0);
	}

	public final float getMaxExtent() {
		return maxExtent;
	}

	public final float getMinExtent() {
		return minExtent;
	}

	/**
	 * 设置纹理ID
	 */
	public final void setTextureId(int dTextureId) {
		this.textureId = dTextureId;
	}
	
	/**
	 * 设置矩形框旋转角度
	 */
	public final void setRotation(float degrees) {
		// =- assigns the negated angle, so setRotation(30) stores -30.
		this.rotation =- degrees;
	}
	
	/**
	 * 对程序进行图层绘制变换
	 */
	public final void draw(dm.b program, float[] vpMatrix) {
		// Rotates the passed array in place, so the caller's matrix changes, and drawing twice
		// with the same array compounds the rotation.
		Matrix.rotateM(vpMatrix, 0, rotation, 0, 0, 1);
		// 启动着色器程序
		GLES20.glUseProgram(program.d);
		GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT);
		//开启深度测试
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		GLES20.glDepthMask(true);
		//开启混合
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glBlendColor(1.0f, 1.0f, 1.0f, 1.0f);

		// 绑定坐标、纹理缓冲区
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		// 处理纹理缓冲
		GLES20.glEnableVertexAttribArray(program.h);
		GLES20.glVertexAttribPointer(program.h, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordBuffer);
		// 处理顶点缓冲
		GLES20.glEnableVertexAttribArray(program.c);
		GLES20.glVertexAttribPointer(program.c, 3, GLES20.GL_FLOAT, false, 3 * 4, vertexBuffer);

		// 设置combined matrix，绘制
		GLES20.glUniformMatrix4fv(program.g, 1, false, vpMatrix, 0);
		// The count is the live list size divided by three, so after clear() it is zero.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertices.size() / 3);
		// 解绑
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		
		GLES20.glDisableVertexAttribArray(program.c);
		GLES20.glDisableVertexAttribArray(program.h);
		GLES20.glUseProgram(0);
	}
	
	public final void clear() {
		// Empties the shared vertex list but only resets the texture buffer's position and limit;
		// its float contents stay.
		vertices.clear();
		texCoordBuffer.clear();
	}
}
