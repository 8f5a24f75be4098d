package unnamed;

/**
 * One step of a bitsliced circuit over a shared {@link CipherState}.
 */
interface BlockTransform {
    void transform(byte[] input, byte[] output);
}
