package app.text;

import java.math.BigInteger;

/**
 * ModularSieve - sieve over the arithmetic progression
 * start, start+step, start+2*step, ... that marks entries divisible by small primes.
 */
public class ModularSieve {
    /** Table of small primes for initial sieving */
    public boolean[] composites;
    
    /** Table of small primes used for sieving */
    public int[] smallPrimes;
    
    /** Starting value of the sequence */
    public BigInteger start;
    
    /** Maximum value to consider */
    public BigInteger limit;
    
    /** Step between sequence elements */
    public BigInteger step;
    
    /** Current index in the composites array */
    public int index;
    
    /**
     * Creates a new modular sieve
     * @param start Starting value of the arithmetic sequence
     * @param limit Maximum value to consider
     * @param step Step between values
     * @throws ProcessingException if step is zero
     */
    public ModularSieve(BigInteger start, BigInteger limit, BigInteger step) 
            throws ProcessingException {
        smallPrimes = new int[3511]; // Odd primes up to 32719
        this.start = start;
        this.limit = limit;
        this.step = step;
        this.index = 0;
        initSmallPrimes();
        markComposites();
    }
    
    /**
     * Initializes the small primes table using trial division
     * Stores the odd primes up to 32719
     */
    public void initSmallPrimes() {
        smallPrimes[0] = 1; // Entry 0 holds 1, which the sieve skips
        int primeCount = 1;
        int primeIndex = 1;
        
        // Test odd numbers from 3 to 32719
        for (int num = 3; num <= 32719; num += 2) {
            int i = 1;
            
            // Test divisibility by known primes (at most the first 53)
            while (i < primeCount && num % smallPrimes[i] != 0) {
                i++;
            }
            
            // If no divisors found, add to small primes table
            if (i == primeCount) {
                smallPrimes[primeIndex] = num;
                primeCount = primeIndex <= 54 ? primeIndex : 54;
                primeIndex++;
            }
        }
    }
    
    /**
     * Marks composite numbers in the arithmetic sequence using modular sieve
     * Uses modular inverse to efficiently find multiples of small primes
     * @throws ProcessingException if step is zero
     */
    public void markComposites() throws ProcessingException {
        if (step.equals(BigInteger.ZERO)) {
            throw new ProcessingException(ThreeDsUtils.decodeString("", 0, 26, 92));
        }
        
        // Calculate range size
        int rangeSize = limit.subtract(start)
                .divide(step)
                .add(BigInteger.ONE)
                .intValue();
        
        // Limit array size to 2^15
        composites = new boolean[rangeSize < (1 << 15) ? rangeSize : 1 << 15];
        
        // Mark composites for each small prime
        for (int i = 0; i < 3511; i++) {
            // Find modular inverse of step mod smallPrimes[i]
            BigInteger inverse = step.modInverse(BigInteger.valueOf(smallPrimes[i]));
            int prime = smallPrimes[i];
            int inv = inverse.intValue();
            if (inv <= 0) {
                continue;
            }
            
            // Calculate first multiple of prime in sequence
            int position = (prime - start.mod(BigInteger.valueOf(prime)).intValue()) * inv % prime;
            
            // Handle special case: the first hit is the prime itself
            boolean shouldMark;
            if ((start.bitLength() + 31) / 32 <= 1
                    && start.add(step.multiply(BigInteger.valueOf(position))).intValue() == prime) {
                shouldMark = false;
            } else {
                shouldMark = true;
            }
            
            // Mark all multiples of prime in sequence
            while (true) {
                if (shouldMark) {
                    if (position >= composites.length) {
                        break;
                    }
                    composites[position] = true;
                    shouldMark = false;
                    continue;
                }
                position += prime;
                shouldMark = true;
            }
        }
    }
    
    /**
     * Returns the next sequence value not marked as composite
     * @return The next candidate, or null if the limit is exceeded
     * @throws ProcessingException if step is zero
     */
    public BigInteger nextPrime() throws ProcessingException {
        int nextIndex;
        
        // Find next unmarked position
        for (nextIndex = index; nextIndex < composites.length; nextIndex++) {
            if (!composites[nextIndex]) {
                index = nextIndex;
                break;
            }
        }
        
        // If reached end of array, try next block
        if (nextIndex == composites.length) {
            // Advance start to next block
            start = start.add(step.multiply(BigInteger.valueOf(composites.length)));
            
            // Check if we've exceeded limit
            if (start.compareTo(limit) > 0) {
                return null;
            }
            
            // Reset and mark next block
            index = 0;
            markComposites();
            return this.nextPrime();
        }
        
        // Calculate the value for current position
        BigInteger prime = start.add(step.multiply(BigInteger.valueOf(index)));
        index++;
        return prime;
    }
}
