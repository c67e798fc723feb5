/*
 * Stores a rational number as two ints, and both constructors move any minus sign from the
 * denominator onto the numerator. Doubles become fractions through a continued-fraction search.
 * The arithmetic methods return new objects, while reduce changes this one in place.
 */
package utils.math;

//Holds Rational Numbers
public class Fraction {
	
	private int numerator, denominator;
	
	public int num() { return numerator; }
	public int denom() { return denominator; }
	
	public Fraction(double d){	
		int[] frac = GetFraction(d);
		numerator = frac[0];
		denominator = frac[1];
		
		if(denominator < 0){
			denominator = -denominator;
			numerator = -numerator;
		}
	}
	
	public Fraction(int num, int denom){
		numerator = num;
		denominator = denom;
		
		if(denominator < 0){
			denominator = -denominator;
			numerator = -numerator;
		}
	}
	
	public Fraction reduce(){
		if(numerator == 0){
			return this;
		}
		
		int g = Math.gcd(numerator, denominator);
		numerator = numerator / g;
		denominator = denominator / g;
		
		return this;
	}
	
	public Fraction times(int x){
		// Unlike dividedBy, the product goes through reduce before it is returned.
		return new Fraction(x * numerator, denominator).reduce();
	}
	
	public Fraction dividedBy(int x){
		return new Fraction(numerator, denominator * x);
	}
	
	public boolean equals(Object obj){
		if(obj == null){ return false; }
		if(!(obj instanceof Fraction)){ return false;}
		
		// The stored parts are compared directly, so 1/2 and an unreduced 2/4 are unequal unless
		// reduce was called first.
		if(numerator == ((Fraction)obj).numerator &&
				denominator == ((Fraction)obj).denominator){
			
			return true;
		}
		return false;
	}
	
	public int hashCode(){
		return 31 * numerator + denominator;
	}
	
	public String toString(){
		return numerator + "/" + denominator;
	}
	
	public double doubleVal(){
		return (double)numerator / denominator;
	}
	
	public int intVal(){
		return (int) doubleVal();
	}
	
	public boolean isZero(){
		if(numerator == 0){ return true; }
		return false;
	}
	
	/**
	 * A zero denominator, as from dividedBy(0), marks the value as not a number; doubleVal then
	 * gives infinity or NaN.
	 */
	public boolean isNan(){
		if(denominator == 0){ return true; }
		return false;
	}
	
	// Continued-fraction approximation with numerator and denominator capped at 256
	private int[] GetFraction(double input){
		int p0 = 1, q0 = 0, p1 = (int) java.lang.Math.floor(input), q1 = 1, p2, q2;
        double r, next_cf;
        int next_p;

        r = input - p1;

        while (true)
        {
            // Each pass inverts the remainder to get the next continued-fraction term and builds
            // the next convergent p2/q2 from the previous two; for example, 0.75 yields 0/1, 1/1,
            // then 3/4.
            r = 1.0 / r;
            next_cf = java.lang.Math.floor(r);
            next_p = (int) (next_cf * p1 + p0);

            p2 = next_p;
            q2 = (int) (next_cf * q1 + q0);

            // An exact remainder of zero inverts to infinity, whose int cast is far above 256, so
            // exact inputs also end the loop here.
            if (p2 > 256 || q2 > 256)
                break;

            p0 = p1;
            p1 = p2;
            q0 = q1;
            q1 = q2;
            r -= next_cf;
        }

        double approx = (double) p1 / q1;
        // Results above 256, and results of positive inputs below 1/256, are clamped to those
        // bounds; zero stays zero and a negative input keeps its sign.
        if (approx > 256D)
        {
            p1 = 256;
            q1 = 1;
        }
        else if (input > 0 && approx < 0.00390625)
        {
            p1 = 1;
            q1 = 256;
        }

        return new int[] { p1, q1 };
	}
}
