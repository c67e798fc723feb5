package utils.math;

public class Math {

	/**
	 * Greatest common divisor, never negative; gcd(a, 0) is |a|.
	 */
	public static int gcd(int a, int b) {
		while (b != 0) {
			int t = a % b;
			a = b;
			b = t;
		}
		return java.lang.Math.abs(a);
	}

	/**
	 * Least common multiple, never negative; the lcm with a zero is 0.
	 */
	public static int lcm(int a, int b) {
		if (a == 0 || b == 0)
			return 0;
		return java.lang.Math.abs(a / gcd(a, b) * b);
	}
}
