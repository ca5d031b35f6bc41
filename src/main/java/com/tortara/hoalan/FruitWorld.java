/*
 * Keeps every live fruit in one RecycleQueue that each method here touches only inside
 * synchronized(pool). The spawn methods take an object from one of four pools chosen by kind, set
 * it up, then add it under the lock. update and drawAll each copy the queue into their own array
 * and work on that copy; update steps each live fruit, kills those that have left the screen,
 * reports them to the listener, then calls removeDead to drop and release them.
 */
package com.tortara.hoalan;

import java.util.Iterator;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Maintains a list of fruit in the world.
 */
public final class FruitWorld extends Stage
{
  /**
   * Each fruit enters through a spawn method and leaves through removeDead or clearAll, which also
   * call release on it.
   */
  private RecycleQueue pool = null;
  /**
   * update and drawAll copy into separate arrays, so one snapshot never overwrites the other.
   */
  private Fruit[] activeFruits = null;
  private Fruit[] drawables = null;
  /**
   * Limits for the fallback position test: half the screen plus margin, so a width of 480 gives
   * boundX 320.
   */
  private float boundX = 0.0F;
  private float boundY = 0.0F;
  private float halfWidth = 0.0F;
  private float halfHeight = 0.0F;
  private int activeCount = 0;
  private float margin = 80.0f;
  private Random random = new Random();
  private FruitListener listener = null;
  FrameAnimation shatterFrames = new FrameAnimation(
    GameState.atlas, Atlas.SHATTER_FRAMES);
  public org.a.a.a.a.b fruitPool = new FruitPool(this);
  public org.a.a.a.a.b bladePool = new BladePool(this);
  public org.a.a.a.a.b particlePool = new ParticlePool(this);
  public org.a.a.a.a.b piecePool;
  private MatrixStack matrixStack;

  /**
   * Constructs the world.
   * @param iEngine - the owning engine
   */
  public FruitWorld(GameState iEngine)
  {
    super(iEngine);
    this.shatterFrames.layoutFrames();
    this.shatterFrames.scale = 0.17f;
    this.piecePool = new PiecePool(this);
    this.pool = new RecycleQueue(32);
    this.activeFruits = new Fruit[32];
    this.drawables = new Fruit[32];
    this.boundX = Screen.width / 2 + this.margin;
    this.boundY = Screen.height / 2 + this.margin;
    this.halfWidth = Screen.width / 2;
    this.halfHeight = Screen.height / 2;
    this.matrixStack = new MatrixStack();

  } // FruitWorld

  /**
   * Copies the current elements to an array.
   * @param pairs - array to fill
   * @return the number of elements
   */
  public final int snapshot(Fruit[] pairs)
  {
    // Count and copy are taken under the same lock, so the count matches the copied elements; the
    // caller's array must have room for them.
    synchronized (this.pool)
    {
      int count = this.pool.size();
      this.pool.copyTo(pairs);
      return count;

    } // synchronized

  } // snapshot

  /**
   * Adds a fruit to the world.
   * @param iKind - the fruit type
   */
  public final Fruit spawnFruit(int iKind)
  {
    Fruit fruit = null;
    synchronized (this.pool)
    {
      // Kinds 4 and 7 use bladePool, 5 particlePool, 10 piecePool and any other kind fruitPool.
      switch (iKind)
      {
      case 4:
      case 7:
        fruit = (Fruit) this.bladePool.b();
        break;

      case 5:
        fruit = (Fruit) this.particlePool.b();
        break;

      case 10:
        fruit = (Fruit) this.piecePool.b();
        break;

      default:
        fruit = (Fruit) this.fruitPool.b();

      } // switch

    } // synchronized
    // The fruit is not in the queue yet, so snapshot cannot copy it while it is half set up.
    fruit.kind = iKind;
    fruit.model = ModelLibrary.instance.getModel(
      iKind);
    // Each component lies in [0.1, 1.0) and is then divided by the length; x = y = z = 0.5 gives
    // length 0.866 and 0.577 per component.
    double x = (0.9 * this.random.nextDouble()) + 0.1;
    double y = (0.9 * this.random.nextDouble()) + 0.1;
    double z = (0.9 * this.random.nextDouble()) + 0.1;
    int iIndex = this.random.nextInt();
    // For Integer.MIN_VALUE the negation stays negative, iIndex0 % 3 is -2 and no case below runs,
    // leaving all components positive.
    int iIndex0 = (iIndex < 0) ? -iIndex : iIndex;
    double length = Math.sqrt(Math.pow(x, 2.0) + Math
      .pow(y, 2.0) + Math.pow(z, 2.0));
    // Random motion!
    fruit.spin = 7.0f;
    fruit.angle = 90 * this.random.nextFloat();
    fruit.rotationAxis.set(x / length, y / length, z
      / length);
    switch (iIndex0 % 3)
    {
    case 0:
      fruit.rotationAxis.x = -fruit.rotationAxis.x;
      break;

    case 1:
      fruit.rotationAxis.y = -fruit.rotationAxis.y;
      break;

    case 2:
      fruit.rotationAxis.z = -fruit.rotationAxis.z;
    }
    // moving is set without place, so velocity and gravity keep whatever values the object already
    // holds.
    fruit.moving = true;
    synchronized (this.pool)
    {
      this.pool.add(fruit);
    }
    return fruit;

  }
  
  /**
   * Adds an exploded piece to the world.
   * @param iPiece - the exploded piece
   */
  public final Fruit spawnPiece(SpawnData iPiece)
  {
    Fruit pair = null;
    synchronized (this.pool)
    {
      // Pieces come from piecePool; unlike spawnFruit, a non-piece of kind 10 falls to fruitPool
      // here.
      if (iPiece.isPiece)
      {
        pair = (Fruit) this.piecePool.b();
        
      } // if
      else
      {
        switch (iPiece.kind)
        {
          case 4:
          case 7:
            pair = (Fruit) this.bladePool.b();
            break;
            
          case 5:
            pair = (Fruit) this.particlePool.b();
            break;
            
          default:
            pair = (Fruit) this.fruitPool.b();
            
        } // switch
        
      } // else
      
    } // synchronized
    
    pair.kind = iPiece.kind;
    pair.setX(iPiece.x);
    pair.setY(iPiece.y);
    pair.place(iPiece.velocityX, iPiece.velocityY, iPiece.gravity);
    pair.model = ModelLibrary.instance.getModel(
        iPiece.kind);
    if (iPiece.isPiece)
    {
      // Only pieces pick a frame; resetAll releases one for each item whose frame is not 0.
      pair.frame = GameActivity.pickFrame();
      
    } // if
    
    pair.spin = 12.0f;
    pair.angle = 90 * this.random.nextFloat();
    pair.rotationAxis.set(iPiece.axis[0], iPiece.axis[1], iPiece.axis[2]);
    synchronized (this.pool)
    {
      this.pool.add(pair);
    }
    return pair;
    
  }
  
  /**
   * Removes the dead elements from the world.
   */
  public final void removeDead()
  {
    // Dead fruit are removed through the iterator before release, so a released fruit is no longer
    // in the queue.
    synchronized (this.pool)
    {
      Iterator iterator = this.pool.iterator();
      while ( iterator.hasNext() )
      {
        Fruit iData = (Fruit) iterator.next();
        if (iData.alive)
          continue;
        iterator.remove();
        iData.release();
      }

    } // synchronized

  } // removeDead
  
  /**
   * Sets the listener to use for world events.
   * @param iListener - the listener
   */
  public final void setListener(FruitListener iListener)
  {
    // update calls the listener without a null check, so this must be set before any fruit dies.
    this.listener = iListener;

  }
  
  /**
   * Draws all fruit in the world.
   * @param context - the render context
   */
  public final void drawAll(RenderContext context)
  {
    int iModelCount = this.snapshot(this.drawables);
    GL10 gl = context.gl;
    // Depth testing keeps nearer fragments and the alpha test drops fragments with alpha 0.1 or
    // less; both are disabled again after the loop.
    gl.glEnable(GL10.GL_DEPTH_TEST);
    gl.glDepthFunc(GL10.GL_LESS);
    gl.glEnable(GL10.GL_ALPHA_TEST);
    gl.glAlphaFunc(GL10.GL_GREATER, 0.1f);
    gl.glPushMatrix();
    for (int iIndex = 0; iIndex < iModelCount; iIndex++)
    {
      Fruit fruit = this.drawables[iIndex];
      if (!fruit.alive)
        continue;
      // The translation accumulates, so each fruit is drawn 100 units in front of the last: the
      // third sits 300 units along z. The shift is popped after the loop.
      context.gl.glTranslatef(0, 0, 100);
      fruit.draw(context, this.matrixStack);
    } // for
    gl.glPopMatrix();

    gl.glDisable(GL10.GL_ALPHA_TEST);
    gl.glDisable(GL10.GL_DEPTH_TEST);
  }
  
  /**
   * Updates all the fruit in the world.
   * @param iGame - the game state supplying the time delta
   */
  public final void update(GameState iGame)
  {
    int iModelCount = this.snapshot(this.activeFruits);

    int iCount = 0;
    for (int iIndex = 0; iIndex < iModelCount; iIndex++)
    {
      Fruit model = this.activeFruits[iIndex];
      // A fruit already dead when copied is skipped: it is neither updated, counted nor reported.
      if (!model.alive)
      {
        continue;
        
      } // if
      
      model.update(iGame.getDelta());
      // If update itself cleared alive, the bounds tests are skipped but the fruit is still
      // reported below.
      if (!model.alive)
      {
        ; // next
        
      } // if
      else
      
      if (!model.sliced)
      {
        // Computed slice bounds take precedence; otherwise fall back to the position
        if (!model.bounds.stale && model.bounds.top < -this.halfHeight)
        {
          // Only the first stored edge that matches is tested: with halfHeight 400 and top -410,
          // speed -3 kills the fruit, while speed +3 leaves it alive, inFrame unchanged and the
          // other edges untested.
          if (model.getVelocityY() < 0)
          {
            model.inFrame = false;
            model.alive = false;
          }
        }
        else if (!model.bounds.stale && model.bounds.left > this.halfWidth)
        {
          if (model.getVelocityX() > 0)
          {
            model.inFrame = false;
            model.alive = false;
          }
        }
        else if (!model.bounds.stale && model.bounds.right < -this.halfWidth)
        {
          if (model.getVelocityX() < 0)
          {
            model.inFrame = false;
            model.alive = false;
          }
        }
        else
        {
          // Reached when bounds are stale or no stored edge is past the screen; x is tested first,
          // then y.
          float iPosition = model.getX();
          // Past a side limit the fruit is hidden at once but killed only when moving further out.
          if (iPosition > this.boundX)
          {
            model.inFrame = false;
            if (model.getVelocityX() > 0)
            
            {
              model.alive = false;
              
            } // if
            
          } // if
          else if (iPosition < -this.boundX)
          {
            model.inFrame = false;
            if (model.getVelocityX() < 0)
            {
              model.alive = false;
              
            }
          } // else if
          
          else
          {
            iPosition = model.getY();
            if (iPosition < -this.boundY)
            {
              model.inFrame = false;
              if (model.getVelocityY() < 0)
              {
                model.alive = false;
                
              }
            } // if
            else if (iPosition > this.boundY)
            {
              // Above the top limit it is hidden but never killed here, so it is still updated and
              // can fall back into view.
              model.inFrame = false;
              
            } // else
            
            else
            {
              model.inFrame = true;
              
            } // else
            
          } // else
          
        } // else
        
      } // if

      else
      {
        // A sliced fruit is two halves at (x ± posX, y ± posY) moving at getVelocity ± velocity;
        // each half's draw flag turns false once it passes a limit, and the fruit dies only when
        // both halves have left a side or the bottom while moving outward.
        float x = model.getX();
        float y = model.getY();
        float dx = model.posX;
        float dy = model.posY;
        boolean xFrontResult = false;
        boolean yFrontResult = true;
        
        // With boundX 320, x 300 and posX 30 the front half is at 330: hidden, and gone if
        // getVelocityX() + velocityX is above 0.
        if ((x + dx) > this.boundX)
        {
          yFrontResult = false;
          if ((model.getVelocityX() + model.velocityX) > 0)
            xFrontResult = true;
        }
        else if ((x + dx) < -this.boundX)
        {
          yFrontResult = false;
          if ((model.getVelocityX() + model.velocityX) < 0)
          {
            xFrontResult = true;
            yFrontResult = false;
          }
        }
        
        // The y test runs only if the x test left the half visible; past the top a half is hidden
        // but never counts as gone.
        if (yFrontResult)
        {
          if ((y + dy) > this.boundY)
          {
            yFrontResult = false;
          }
          else if ((y + dy) < -this.boundY)
          {
            yFrontResult = false;
            if ((model.getVelocityY() + model.velocityY) < 0)
            {
              xFrontResult = true;
              yFrontResult = false;
            }
          }
          
        }

        model.drawFront = yFrontResult;
        boolean yBackResult = true;
        boolean xBackResult = false;

        if ((x - dx) > this.boundX)
        {
          yBackResult = false;
          if ((model.getVelocityX() - model.velocityX) > 0)
            xBackResult = true;
        }
        else if ((x - dx) < -this.boundX)
        {
          yBackResult = false;
          if ((model.getVelocityX() - model.velocityX) < 0)
          {
            xBackResult = true;
            yBackResult = false;
          }
        }

        if (yBackResult)
        {
          if ((y - dy) > this.boundY)
          {
            yBackResult = false;
          }
          else if ((y - dy) < -this.boundY)
          {
            yBackResult = false;
            if ((model.getVelocityY() - model.velocityY) < 0)
            {
              xBackResult = true;
              yBackResult = false;
            }
          }
        }

        model.drawBack = yBackResult;
        // A half that is on screen, above the top, or past an edge but moving back keeps the fruit
        // alive.
        if (xFrontResult && xBackResult)
          model.alive = false;
      }

      if (!model.alive)
      {
        // The listener sees the fruit while it is still in the queue; removeDead drops it after
        // the loop.
        this.listener.onFruitRemoved(model);
        continue;
      }
      iCount = iCount + 1;
    }
    this.removeDead();
    this.activeCount = iCount;

  } // update

  /**
   * Gets the number of active items.
   * @return the count
   */
  public final int getActiveCount()
  {
    return this.activeCount;

  } // getActiveCount

  /**
   * Resets the frame of all fruits.
   */
  public final void resetAll()
  {
    synchronized (this.pool)
    {
      Iterator iterator = this.pool.iterator();
      while ( iterator.hasNext() )
      {
        Fruit iData = (Fruit) iterator.next();
        // Only an item that picked a frame releases one.
        if (iData.frame != 0)
          GameActivity.releaseFrame();
        iData.frame = 0;

      } // while

    } // synchronized

  } // resetAll

  /**
   * Clears all fruits.
   */
  public final void clearAll()
  {
    synchronized (this.pool)
    {
      Iterator iterator = this.pool.iterator();
      while ( iterator.hasNext() )
      {
        Fruit iData = (Fruit) iterator.next();
        // Every fruit is dropped and released without calling the listener; alive is cleared
        // first.
        iData.alive = false;
        iterator.remove();
        iData.release();

      } // while

    } // synchronized

  }
}
