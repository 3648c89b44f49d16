package com.js.test.engine.camera;

/**
 * A position, a view direction and the yaw (rotX) and pitch (rotY) in degrees that produced it.
 * The camera owns the frustum that the renderer refreshes from it every frame.
 */
public class Camera {
	private double x, y, z;
	private double vx, vy, vz;
	private double rotX, rotY;

	private Frustrum myFrustrum;

	public Camera(double x, double y, double z, double vx, double vy, double vz, double rotX, double rotY)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.vx = vx;
		this.vy = vy;
		this.vz = vz;
		this.rotX = rotX;
		this.rotY = rotY;
		myFrustrum = new Frustrum();
	}

	/**
	 * The point one view step ahead of the camera: position plus view direction.
	 */
	public double getLookX() {
		return x + vx;
	}

	public double getLookY() {
		return y + vy;
	}

	public double getLookZ() {
		return z + vz;
	}

	public Frustrum getFrustrum() {
		return myFrustrum;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}

	public double getVx() {
		return vx;
	}

	public void setVx(double vx) {
		this.vx = vx;
	}

	public double getVy() {
		return vy;
	}

	public void setVy(double vy) {
		this.vy = vy;
	}

	public double getVz() {
		return vz;
	}

	public void setVz(double vz) {
		this.vz = vz;
	}

	public double getRotX() {
		return rotX;
	}

	public void setRotX(double rotX) {
		this.rotX = rotX;
	}

	public double getRotY() {
		return rotY;
	}

	public void setRotY(double rotY) {
		this.rotY = rotY;
	}
}
