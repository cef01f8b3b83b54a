// Stand-in for the host (Minecraft): an immutable 3D vector.
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double x() { return x; }
    public double y() { return y; }
    public double z() { return z; }
    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 add(Vec3 o) { return add(o.x, o.y, o.z); }
    public Vec3 subtract(Vec3 o) { return add(-o.x, -o.y, -o.z); }
    public Vec3 scale(double f) { return multiply(f, f, f); }
    public Vec3 multiply(double fx, double fy, double fz) { return new Vec3(x * fx, y * fy, z * fz); }
    public double lengthSqr() { return x * x + y * y + z * z; }
    public double length() { return Math.sqrt(lengthSqr()); }
    public double distanceToSqr(Vec3 o) { return o.subtract(this).lengthSqr(); }
    public double distanceTo(Vec3 o) { return Math.sqrt(distanceToSqr(o)); }
    public Vec3 with(net.minecraft.core.Direction.Axis axis, double v) {
        return switch (axis) { case X -> new Vec3(v, y, z); case Y -> new Vec3(x, v, z); case Z -> new Vec3(x, y, v); };
    }
    /**
     * Compares with ==, so -0.0 equals 0.0 and NaN never matches; vanilla Vec3 compares with
     * Double.compare, which does the reverse in both cases.
     */
    @Override public boolean equals(Object o) { return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z; }
    @Override public int hashCode() { return Double.hashCode(x) * 31 * 31 + Double.hashCode(y) * 31 + Double.hashCode(z); }
    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
