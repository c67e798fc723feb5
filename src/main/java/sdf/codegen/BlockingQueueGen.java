package sdf.codegen;

import utils.data.StringBuilderSmart;

/*
 * Base for generators of a blocking queue class.
 * toString() runs the generation steps, which write into sB.
 */
public abstract class BlockingQueueGen {

  public abstract void fileHeader();
  public abstract void includes();
  public abstract void openClassDefinition();
  public abstract void push();
  public abstract void pop();
  public abstract void size();
  public abstract void members();
  public abstract void closeClassDefinition();
  public abstract void fileFooter();

  /**
   * Fixes the order of the generation steps. Every step appends to the same sB, which is never
   * cleared, so a second call repeats the output.
   */
  @Override
  public String toString() {
    fileHeader();
    includes();
    openClassDefinition();
    push();
    pop();
    size();
    members();
    closeClassDefinition();
    fileFooter();
    return sB.toString();
  }

  protected StringBuilderSmart sB = new StringBuilderSmart();
}
