/*
 * Static helpers for M3G scene math: a vector cross product and length, a box bound for a mesh, a
 * node's position relative to another node, and a sphere-versus-box overlap test. Boxes use the
 * eight-float layout that calculateAABB writes and isCollidingSphereAABB reads.
 */
package mgame;

import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

public final class Math3D {
	
	private Math3D() {
	}

	/**
	 * Example: (1,0,0) x (0,1,0) gives (0,0,1).
	 */
	public static float[] vectorCrossProduct(float[] a, float[] b) {
		float[] result = new float[3];
		result[0] = a[1] * b[2] - a[2] * b[1];
		result[1] = a[2] * b[0] - a[0] * b[2];
		result[2] = a[0] * b[1] - a[1] * b[0];
		return result;
	}

	public static float vectorLength(float[] vector) {
		return (float) Math.sqrt(vector[0]*vector[0] + vector[1]*vector[1] + vector[2]*vector[2]);
	}
	
	// aabb receives the minimum corner in [0..3] and the maximum corner in [4..7]
	public static void calculateAABB(Mesh mesh, float[] aabb) {
		VertexBuffer vertexBuffer = mesh.getVertexBuffer();
		float[] scaleBias = new float[4];
		VertexArray vertexArray = vertexBuffer.getPositions(scaleBias);
		float[] vertexCoordinates = new float[vertexBuffer.getVertexCount() * 4];
		Transform t = new Transform();
		t.setIdentity();
		// getPositions puts the scale in [0] and the x, y, z bias in [1..3]. Translating after
		// scaling in post order yields scale*v + bias, which is the decoded position.
		t.postTranslate(scaleBias[1], scaleBias[2], scaleBias[3]);
		t.postScale(scaleBias[0], scaleBias[0], scaleBias[0]);
		// Passing true writes four floats per vertex with w set to 1, which is why the buffer is
		// vertexCount*4 long.
		t.transform(vertexArray, vertexCoordinates, true);
		Transform tNode = new Transform();
		mesh.getCompositeTransform(tNode);
		// Only the mesh's own composite transform is applied, so the box is in its parent's space,
		// not world space.
		tNode.transform(vertexCoordinates);
		for(int j = 0; j < 3; j++) {
			aabb[j] = vertexCoordinates[j];
			aabb[j + 4] = vertexCoordinates[j];
			for(int i = 0; i < vertexBuffer.getVertexCount(); i++) {
				float element = vertexCoordinates[i * 4 + j];
				if(element < aabb[j]) {
					aabb[j] = element;
				} else if(element > aabb[j + 4]) {
					aabb[j +4] = element;
				}
			}
		}
		aabb[3] = 1;
		aabb[7] = 1;
	}
	
	public static void calculateRelativePosition(Node myWorld, Node node, float[] position) {
		Transform trans = new Transform();
		node.getTransformTo(myWorld , trans);
		float[] pos = new float[16];
		trans.get(pos);
		// The matrix is row-major 4x4, so indices 3, 7 and 11 hold its translation column.
		position[0] =  pos[3];
		position[1] =  pos[7];
		position[2] =  pos[11];
	}
	
	public static boolean isCollidingSphereAABB(float[] spherePosition, float radius, float[] aabb) {
		float distance = 0;
		float diff = 0;
		// Each axis where the center lies outside the box adds its squared gap. For example, a
		// center at x 5 with a box at x 0..3 adds 4, and a radius of 2 gives 4 <= 4, so touching
		// counts as a hit.
		for(int i = 0; i < 3; i++ ) {
			if(spherePosition[i] < aabb[i]){
				diff = spherePosition[i] - aabb[i];
				distance += diff * diff; 
			} else if(spherePosition[i] > aabb[i + 4]) {
				diff = spherePosition[i] - aabb[i + 4];
				distance += diff * diff; 
			}
		}
		return distance <= radius * radius;		
	}
}
